/*
 * A single click handler shared by several screens: kind selects the action, and target is cast to
 * the type that kind expects. Kinds 0 to 3 close their activity, kind 4 saves settings, and any
 * other value runs a Function0.
 */
package app.apartment;

import android.view.View;

import com.bradetor.apartmankolay.AnnouncementsActivity;
import com.bradetor.apartmankolay.HelpActivity;
import com.bradetor.apartmankolay.LicenseActivity;
import com.bradetor.apartmankolay.ReportsActivity;
import com.bradetor.apartmankolay.SettingsActivity;

public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Values 0 to 4 each pick a fixed screen action.
     */
    public final int kind;
    /**
     * Must match kind, because a target of the wrong type makes onClick throw ClassCastException.
     */
    public final Object target;

    public NavigationClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                AnnouncementsActivity activity1 = (AnnouncementsActivity) target;
                activity1.finish();
                break;
            case 1:
                HelpActivity activity2 = (HelpActivity) target;
                activity2.finish();
                break;
            case 2:
                LicenseActivity activity3 = (LicenseActivity) target;
                activity3.finish();
                break;
            case 3:
                ReportsActivity activity4 = (ReportsActivity) target;
                activity4.finish();
                break;
            // Calls saveSettings only; unlike the kinds above, this branch does not itself finish
            // the activity.
            case 4:
                SettingsActivity activity5 = (SettingsActivity) target;
                activity5.saveSettings();
                break;
            // Any other kind casts target to Function0 and discards the result of invoke().
            default:
                ((kotlin.jvm.functions.Function0) target).invoke();
                break;
        }
    }
}
