/*
 * Picks one of two texts by a global flag; the three other methods are alternate names that all go
 * through pick.
 */
package localization;

/**
 * Bilingual texts: every caller passes the Turkish text first and the English one second.
 */
public final class Localizer {
    /** The language flag App sets at start; true = English. */
    public static volatile boolean useEnglish;

    /**
     * The flag is read on each call, so a change to useEnglish affects only texts picked
     * afterwards.
     */
    public static String pick(String tr, String en) {
        return useEnglish ? en : tr;
    }

    public static String localize(String tr, String en) {
        return pick(tr, en);
    }

    public static String localized(String tr, String en) {
        return pick(tr, en);
    }

    public static String text(String tr, String en) {
        return pick(tr, en);
    }
}
