/*
 * Handles clicks on the budget screen by branching on the action fixed at construction. Action 0
 * closes the activity; every other value hands an ActionDispatcher built with code 3 to
 * LicenseHelper.requireLicense.
 */
package app.apartment;

import android.view.View;

import com.bradetor.apartmankolay.BudgetProjectActivity;

/** Click listener for the budget screen; {@code action} selects which button it serves. */
public final class BudgetClickListener implements View.OnClickListener {
    public final int action;
    public final BudgetProjectActivity activity;

    public BudgetClickListener(BudgetProjectActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        BudgetProjectActivity budgetProjectActivity = this.activity;
        switch (action) {
            case 0:
                {
                    budgetProjectActivity.finish();
                    return;
                }
            // Any action other than 0 lands here, so a new button code needs its own case above
            // this one.
            default:
                {
                    LicenseHelper.requireLicense(budgetProjectActivity, new ActionDispatcher(budgetProjectActivity, 3));
                    return;
                }
        }
    }
}
