/*
 * Collects dialog settings in a public AlertParams and turns them into an AlertDialog in create.
 * The setters fill a button's text and listener as a pair and return the builder for chaining.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Dialog builder whose parameters the callers fill in directly. */
public class AlertBuilder {
    public final Context context;
    public final AlertParams params = new AlertParams();

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveText = text;
        params.positiveListener = listener;
        return this;
    }

    public AlertBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.neutralText = text;
        params.neutralListener = listener;
        return this;
    }

    public AlertBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeText = text;
        params.negativeListener = listener;
        return this;
    }

    /**
     * Each call builds a new dialog from the current params, so calling it twice gives two
     * dialogs.
     */
    public ActiveDialog create() {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        AlertParams p = params;
        // Only parts that have a value are copied; a button whose text is null is left out even if
        // it has a listener.
        if (p.title != null) b.setTitle(p.title);
        if (p.message != null) b.setMessage(p.message);
        if (p.view != null) b.setView(p.view);
        if (p.items != null) b.setItems(p.items, p.itemsListener);
        if (p.positiveText != null) b.setPositiveButton(p.positiveText, p.positiveListener);
        if (p.neutralText != null) b.setNeutralButton(p.neutralText, p.neutralListener);
        if (p.negativeText != null) b.setNegativeButton(p.negativeText, p.negativeListener);
        // cancelable is always applied, and it defaults to true from AlertParams.
        b.setCancelable(p.cancelable);
        return new ActiveDialog(b.create());
    }

    /**
     * Builds and shows the dialog at once; use create instead to change the dialog before it
     * appears.
     */
    public ActiveDialog show() {
        ActiveDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
