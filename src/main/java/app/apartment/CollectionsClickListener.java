/*
 * Click handler for the collections screen whose action code chooses the result: 0 closes the
 * activity, and any other value goes through LicenseHelper.requireLicense with an ActionDispatcher
 * built with code 4.
 */
package app.apartment;

import android.view.View;

import com.bradetor.apartmankolay.CollectionsActivity;

public final class CollectionsClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; only 0 is handled specially.
     */
    public final int action;

    public CollectionsClickListener(CollectionsActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    public final CollectionsActivity activity;

    @Override public final void onClick(View view) {
        int i = this.action;
        CollectionsActivity collectionsActivity = this.activity;
        switch (i) {
            case 0:
                collectionsActivity.finish();
                return;
            default:
                LicenseHelper.requireLicense(collectionsActivity, new ActionDispatcher(collectionsActivity, 4));
                return;
        }
    }
}
