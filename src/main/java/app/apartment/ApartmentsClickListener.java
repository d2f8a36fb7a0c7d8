/*
 * Click handler for the apartments screen whose action code chooses the result: 0 closes the
 * activity, and any other value goes through LicenseHelper.requireLicense with an ActionDispatcher
 * built with code 1.
 */
package app.apartment;

import android.view.View;

import com.bradetor.apartmankolay.ApartmentsActivity;

public final class ApartmentsClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; only 0 is handled specially.
     */
    public final int action;

    public ApartmentsClickListener(ApartmentsActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    public final ApartmentsActivity activity;

    @Override public final void onClick(View view) {
        int i = this.action;
        ApartmentsActivity apartmentsActivity = this.activity;
        switch (i) {
            case 0:
                apartmentsActivity.finish();
                return;
            default:
                LicenseHelper.requireLicense(apartmentsActivity, new ActionDispatcher(apartmentsActivity, 1));
                return;
        }
    }
}
