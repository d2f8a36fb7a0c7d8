package app.apartment;

import android.view.View;

import com.bradetor.apartmankolay.RepairsActivity;

/**
 * Click handler for RepairsActivity: kind 0 closes the screen, any other kind
 * hands the activity to the licence gate, {@link LicenseHelper#requireLicense}.
 */
public final class RepairsClickListener implements View.OnClickListener {
    public final int kind;
    public final RepairsActivity activity;

    /**
     * Takes the activity first and kind second, the reverse of NavigationClickListener.
     */
    public RepairsClickListener(RepairsActivity repairsActivity, int kind) {
        this.kind = kind;
        this.activity = repairsActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                RepairsActivity repairsActivity = activity;
                repairsActivity.finish();
                return;
            }
            // Every kind other than 0 lands here, so an unknown kind also calls
            // LicenseHelper.requireLicense.
            default: {
                LicenseHelper.requireLicense(
                    activity,
                        new ActionDispatcher(activity, 10));
                return;
            }
        }
    }
}
