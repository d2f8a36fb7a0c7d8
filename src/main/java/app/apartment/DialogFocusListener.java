/*
 * When the dialog is shown, wires its positive button to a ButtonClickListener carrying the submit
 * function, the fields, the dialog and the error view, then focuses the first empty field and asks
 * for the soft keyboard. Doing this in onShow means the button is looked up on a dialog that is
 * already showing.
 */
package app.apartment;

import kotlin.collections.CollectionsKt;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public final class DialogFocusListener implements DialogInterface.OnShowListener {
    public final ui.ActiveDialog dialog;
    public final TextView errorView;
    /**
     * Fields in dialog order; the first empty one, or else the first one, gets focus.
     */
    public final ArrayList editTexts;
    public final kotlin.jvm.functions.Function1 submitAction;

    public DialogFocusListener(ui.ActiveDialog dialog, ArrayList editTexts, kotlin.jvm.functions.Function1 submitAction, TextView errorView) {
        this.dialog = dialog;
        this.editTexts = editTexts;
        this.submitAction = submitAction;
        this.errorView = errorView;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ui.ActiveDialog activeDialog = this.dialog;
        ArrayList arrayList = this.editTexts;
        // -1 is DialogInterface.BUTTON_POSITIVE; the listener is of kind 1 and gets the same field
        // list used for focus below.
        activeDialog.getButton(-1).setOnClickListener(new ButtonClickListener(this.submitAction, arrayList, activeDialog, this.errorView, 1));
        // Focus the first empty field if there is one.
        EditText editText = null;
        Iterator it = arrayList.iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (((EditText) next).getText().length() == 0) {
                    editText = (EditText) next;
                    break;
                }
            } else {
                break;
            }
        }
        // Falls back to the element CollectionsKt.firstOrNull picks from the list when every field has text; an
        // empty list gets no focus.
        if (editText != null) {
            editText.requestFocus();
        } else {
            EditText editText2 = (EditText) CollectionsKt.firstOrNull(arrayList);
            if (editText2 != null) {
                editText2.requestFocus();
            }
        }
        Window window = activeDialog.getWindow();
        if (window != null) {
            // 4 is SOFT_INPUT_STATE_VISIBLE, which opens the keyboard for the focused field; a
            // dialog without a window skips this.
            window.setSoftInputMode(4);
        }
    }
}
