/*
 * Click handler for the assembly screen whose mode picks the action: mode 0 closes the activity,
 * while any other mode first passes the license check and only then runs dispatcher action 2.
 */
package app.apartment;

import android.view.View;

import com.bradetor.apartmankolay.AssemblyActivity;

public final class AssemblyClickListener implements View.OnClickListener {
    public final int mode;
    public final AssemblyActivity activity;

    public AssemblyClickListener(AssemblyActivity assemblyActivity, int mode) {
        this.mode = mode;
        this.activity = assemblyActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        AssemblyActivity assemblyActivity = this.activity;
        switch (mode) {
            case 0:
                assemblyActivity.finish();
                return;
            default:
                // When the check fails, nothing runs here; requireLicense shows its own dialog
                // instead.
                LicenseHelper.requireLicense(assemblyActivity, new ActionDispatcher(assemblyActivity, 2));
                return;
        }
    }
}
