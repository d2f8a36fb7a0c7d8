package app.apartment;

import android.view.View;

import com.bradetor.apartmankolay.FixturesActivity;

/**
 * kind 0 finishes the activity. Any other value hands an ActionDispatcher built from this activity with argument 6
 * to LicenseHelper.requireLicense.
 */
public final class FixturesClickListener implements View.OnClickListener {
    public final/* synthetic */ int kind;
    public final /* synthetic */ FixturesActivity activity;

    public /* synthetic */ FixturesClickListener(FixturesActivity fixturesActivity, int i) {
        this.kind = i;
        this.activity = fixturesActivity;
    }

    @Override
    public final void onClick(View it) {
        int i = this.kind;
        FixturesActivity activity = this.activity;
        switch (i) {
            case 0:
                activity.finish();
                break;
            default:
                ActionDispatcher manager = new ActionDispatcher(this.activity, 6);
                LicenseHelper.requireLicense(activity, manager);
                return;
        }
    }
}
