package numbers;

/** Meter indexes as text, in the form the meter form reads back. */
public final class DoubleBoxer {

    public static String format(double value) {
        return String.valueOf(value);
    }

    public static String toText(double value) {
        return format(value);
    }
}
