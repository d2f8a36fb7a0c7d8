/*
 * Handles a click on the periods screen by action code: 0 closes the screen, 1 shows the
 * definitions, and any other value opens a period dialog behind the license check.
 */
package app.apartment;

import android.view.View;

import com.bradetor.apartmankolay.PeriodsActivity;

public final class PeriodsClickListener implements View.OnClickListener {
    public final int action;
    public final PeriodsActivity activity;

    public PeriodsClickListener(PeriodsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                this.activity.showDefinitions();
                break;
            default:
                // The dialog factory goes through requireLicense and is not shown directly.
                LicenseHelper.requireLicense(this.activity, new PeriodDialogFactory(this.activity, 0));
                break;
        }
    }
}
