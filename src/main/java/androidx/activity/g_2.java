/*
 * Static helpers for small, repeated steps: two running-hash steps, several string joins and
 * StringBuilder appends, a weighted LinearLayout cell, and a dialog finisher. The methods share no
 * state, and each call stands alone. DialogStepHandler calls o to close its success alert.
 */
package androidx.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Objects;

import localization.Localizer;
import ui.AlertBuilder;

/**
 * The app's small helpers that the build outlined into one class: hash steps, string joins,
 * a weighted row cell and the localized OK button that shows a dialog.
 */
public final class g_2 {

    /**
     * One running-hash step: the value's hash is added to acc and the sum is multiplied by m. For
     * value 5, acc 0 and m 31 the result is 155. Overflow wraps silently, as int arithmetic does.
     */
    public static int b(long value, int acc, int m) {
        return (Long.hashCode(value) + acc) * m;
    }

    /**
     * Objects.hashCode gives 0 for null, so a null value adds nothing and the result is acc times
     * m.
     */
    public static int c(String value, int acc, int m) {
        return (Objects.hashCode(value) + acc) * m;
    }

    public static String e(int value, String prefix) {
        return prefix + value;
    }

    public static String g(String a, String b) {
        return a + b;
    }

    public static String h(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * The text is appended to the caller's builder, so its earlier contents stay at the front of
     * the returned string, and the builder keeps the new text.
     */
    public static String i(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static StringBuilder j(String a, long value, String b) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(value);
        sb.append(b);
        return sb;
    }

    /**
     * A width of 0 with a positive weight lets the parent LinearLayout share its spare space by
     * weight.
     */
    public static void l(int width, int height, float weight, View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
    }

    /** Adds the localized positive button and shows the dialog. */
    public static void o(String tr, String en, AlertBuilder builder, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(Localizer.pick(tr, en), listener);
        builder.show();
    }

    /**
     * p and q return nothing. They only grow the caller's builder, in argument order.
     */
    public static void p(StringBuilder sb, String a, long value, String b) {
        sb.append(a);
        sb.append(value);
        sb.append(b);
    }

    public static void q(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static String r(String a, String b) {
        return a + b;
    }
}
