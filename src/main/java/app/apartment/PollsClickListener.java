/*
 * Handles clicks on the polls screen. Kind 0 closes the activity, and any other kind runs
 * ActionDispatcher code 9 only through LicenseHelper.requireLicense.
 */
package app.apartment;

import android.view.View;

import com.bradetor.apartmankolay.PollsActivity;

public final class PollsClickListener implements View.OnClickListener {
    public final int kind;
    public final PollsActivity activity;

    public PollsClickListener(PollsActivity pollsActivity, int i) {
        this.kind = i;
        this.activity = pollsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 is the back action; every other value goes through the license gate.
        int i = this.kind;
        final PollsActivity activity = this.activity;
        switch (i) {
            case 0:
                activity.finish();
                return;
            default:
                LicenseHelper.requireLicense(activity, new ActionDispatcher(activity, 9));
                return;
        }
    }
}
