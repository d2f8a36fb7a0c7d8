/*
 * A plain holder for one dialog's title, message, view, item list and three buttons; a null field
 * leaves that part out.
 */
package ui;

import android.content.DialogInterface;
import android.view.View;

/** What an AlertBuilder's dialog shows; create() copies it into the framework builder. */
public final class AlertParams {
    public CharSequence title;
    public CharSequence message;
    public View view;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    /**
     * Stays true unless a caller turns it off, as the KVKK consent does.
     */
    public boolean cancelable = true;
}
