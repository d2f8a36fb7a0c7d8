/*
 * Helpers that let Robolectric tests drive the app by what is on screen. Each action that can post
 * work (start, click, press, tap, choose) ends by draining the main looper with idle(), so the
 * next lookup sees the result; work on other threads needs waitFor instead. Views are found by
 * walking the view tree for TextViews and matching their text. All dialog helpers act on the
 * latest alert dialog Robolectric recorded, so one must have been shown.
 */
package com.bradetor.apartmankolay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the screens the way a user does: find by text, click, fill the dialog's fields. */
final class Ui {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void consentGiven() {
        // commit writes synchronously, so an activity started afterwards already reads the value;
        // call it before start.
        app().getSharedPreferences("apartman_ayarlar", 0).edit().putLong("kvkk_onay", 1L).commit();
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() runs the lifecycle through resume before the looper is drained.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work post its result to the main thread, for at most ten seconds. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, so about ten seconds plus the time idle takes.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Checked once more so work finishing in the last round is not reported as a failure.
        if (!done.getAsBoolean()) {
            throw new AssertionError("background work did not finish");
        }
    }

    static List<TextView> textViews(View root) {
        List<TextView> out = new ArrayList<>();
        // Pre-order: a parent comes before its children, and EditText and Button count because
        // they are TextViews.
        if (root instanceof TextView) {
            out.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(textViews(group.getChildAt(i)));
            }
        }
        return out;
    }

    static String text(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : textViews(root)) {
            // Each view gives one line, an empty text a blank line.
            sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The view showing the text, or the nearest parent that takes clicks. */
    static View find(View root, String text) {
        List<TextView> all = textViews(root);
        // Exact matches win: with "Daire 10" before "Daire 1", find("Daire 1") picks the second,
        // while only a containing match would take the first.
        List<TextView> exact = new ArrayList<>();
        for (TextView t : all) {
            if (t.getText().toString().equals(text)) {
                exact.add(t);
            }
        }
        for (TextView t : exact.isEmpty() ? all : exact) {
            if (t.getText().toString().contains(text)) {
                View v = t;
                // Climbs to the first view taking clicks or long clicks, stopping at the root,
                // whose parent is not a View.
                while (!v.hasOnClickListeners() && !v.isLongClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                // If no ancestor takes clicks, the text view itself is returned, and clicking it
                // may do nothing.
                return v.hasOnClickListeners() || v.isLongClickable() ? v : t;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\" in:\n" + text(root));
    }

    static void click(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        idle();
    }

    static void longClick(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performLongClick();
        idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogText() {
        AlertDialog d = dialog();
        return text(d.getWindow().getDecorView());
    }

    /** Types the values into the dialog's fields in order, then presses its positive button. */
    static void submit(String... values) {
        // Drained first so a dialog opened by posted work is the latest one.
        idle();
        AlertDialog d = dialog();
        List<EditText> fields = new ArrayList<>();
        for (TextView t : textViews(d.getWindow().getDecorView())) {
            if (t instanceof EditText) {
                fields.add((EditText) t);
            }
        }
        // Values go to fields in view-tree order; a null leaves its field unchanged, and more
        // values than fields throws IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                fields.get(i).setText(values[i]);
            }
        }
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Clicks the view of the open dialog that shows the text. */
    static void tap(String text) {
        find(dialog().getWindow().getDecorView(), text).performClick();
        idle();
    }

    static void press(int which) {
        // getButton gives null when the dialog has no such button, which fails here.
        dialog().getButton(which).performClick();
        idle();
    }

    /** The rows of the open chooser dialog. */
    static String items() {
        StringBuilder sb = new StringBuilder();
        for (CharSequence item : shadowOf(dialog()).getItems()) {
            sb.append(item).append('\n');
        }
        return sb.toString();
    }

    /** Picks a row of the open chooser dialog. */
    static void choose(int row) {
        // Rows count from 0 and the dialog's item listener gets that index.
        shadowOf(dialog()).clickOnItem(row);
        idle();
    }
}
