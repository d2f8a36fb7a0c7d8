/*
 * Turns kuruş amounts into Turkish-style text and reads such text back into kuruş.
 */
package money;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts are kept in kuruş; the screens show them as "1.234,56 ₺".
 */
public final class MoneyFormat {

    public static String format(long kurus) {
        long abs = Math.abs(kurus);
        StringBuilder lira = new StringBuilder(Long.toString(abs / 100));
        // Puts a dot every three digits from the right. For example, 123456 kuruş gives 1234 lira,
        // which becomes 1.234, and the whole reads 1.234,56 ₺; -5 gives -0,05 ₺.
        for (int i = lira.length() - 3; i > 0; i -= 3) {
            lira.insert(i, '.');
        }
        return (kurus < 0 ? "-" : "") + lira + "," + String.format("%02d", abs % 100) + " ₺";
    }

    /**
     * Reads "1234,56", "1.234,56", "1234.56", "1.500" (dots grouping threes) or "25"; null when the text is not an amount.
     */
    public static Long parse(String text) {
        // text must not be null, because trim runs outside the try.
        String s = text.trim().replace(" ", "").replace("₺", "").replace("TL", "");
        if (s.contains(",")) {
            // When there is a comma, dots are grouping marks and the comma is the decimal point:
            // 1.234,56 becomes 1234.56.
            s = s.replace(".", "").replace(',', '.');
        } else if (s.matches("-?\\d{1,3}(\\.\\d{3})+")) {
            s = s.replace(".", "");
        }
        try {
            // Extra decimals round half up, so 12,345 gives 1235. Empty or non-numeric text, and
            // amounts beyond the long range, throw and end as null.
            return new BigDecimal(s).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Long parseAmount(String text) {
        return parse(text);
    }

    public static Long parseKurus(String text) {
        return parse(text);
    }
}
