/*
 * Rounds a double to twelve significant digits and prints it with Double's own toString, so 0.1 +
 * 0.2 shows as 0.3. Locale.ROOT keeps a dot as the decimal point so that parseDouble can read the
 * result.
 */
package numbers;

import java.util.Locale;

/** Meter indexes as text, rounded to twelve significant digits, in the form the meter form reads back. */
public final class DoubleBoxer {

    public static String format(double value) {
        return String.valueOf(Double.parseDouble(String.format(Locale.ROOT, "%.12g", value)));
    }

    public static String toText(double value) {
        return format(value);
    }
}
