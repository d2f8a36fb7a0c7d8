/*
 * Wraps an AlertDialog and passes show, dismiss, button, listener and window calls straight to it.
 * The dialog field is public, so callers also use it directly, as MainActivity does for isShowing
 * and the dismiss listener.
 */
package ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Button;

/** A built dialog, as AlertBuilder returns it. */
public class ActiveDialog {
    public final AlertDialog dialog;

    public ActiveDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Button getButton(int which) {
        return dialog.getButton(which);
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
    }

    public Window getWindow() {
        return dialog.getWindow();
    }
}
