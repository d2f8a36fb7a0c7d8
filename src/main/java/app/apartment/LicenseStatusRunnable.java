/*
 * Finishes a license status check on the activity: it clears the activity's in-progress flag,
 * redraws the screen if the activity is still alive, and, unless silent, shows a long toast with a
 * success text for a null status or the activity's error text for that status.
 */
package app.apartment;

import android.widget.Toast;

import com.bradetor.apartmankolay.LicenseActivity;

import localization.Localizer;

public final class LicenseStatusRunnable implements Runnable {
    public final LicenseActivity activity;
    public final boolean silent;
    public final String status;

    public LicenseStatusRunnable(LicenseActivity activity, boolean silent, String status) {
        this.activity = activity;
        this.silent = silent;
        this.status = status;
    }

    @Override
    public final void run() {
        LicenseActivity activity = this.activity;
        // Cleared before the liveness check so a later check can start even while the screen is
        // closing.
        activity.statusCheckStarted = false;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.renderContent();
        if (this.silent) {
            return;
        }
        String status = this.status;
        Toast.makeText(activity, status == null ? Localizer.pick("Lisans durumu g\u00fcncellendi", "Status updated") : LicenseActivity.errorMessage(status), 1).show();
    }
}
