/*
 * Click handler for the expenses screen: kind 0 closes the activity, and any other kind passes an
 * ActionDispatcher with kind 5 to LicenseHelper.requireLicense.
 */
package app.apartment;

import android.view.View;

import com.bradetor.apartmankolay.ExpensesActivity;

public final class ExpensesClickListener implements View.OnClickListener {
    public final int kind;
    public final ExpensesActivity activity;

    public ExpensesClickListener(ExpensesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
    switch (kind) {
    case 0:
        activity.finish();
        return;
    default:
        LicenseHelper.requireLicense(activity, new ActionDispatcher(activity, 5));
        return;
    }
    }
}
