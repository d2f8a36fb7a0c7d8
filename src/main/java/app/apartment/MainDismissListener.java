/*
 * Closes the app's task when a dialog is dismissed: onDismiss calls finishAffinity on the captured
 * MainActivity, finishing it and the activities beneath it that share its affinity.
 */
package app.apartment;

import android.content.DialogInterface;

import com.bradetor.apartmankolay.MainActivity;

public final class MainDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public MainDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.finishAffinity();
    }
}
