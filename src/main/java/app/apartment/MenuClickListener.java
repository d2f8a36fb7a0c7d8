/*
 * Starts one screen from MainActivity according to a page code fixed at construction: 0 the
 * license screen, 1 help, 2 settings, and any other value the fixtures screen.
 */
package app.apartment;

import android.content.Intent;
import android.view.View;

import com.bradetor.apartmankolay.FixturesActivity;
import com.bradetor.apartmankolay.HelpActivity;
import com.bradetor.apartmankolay.LicenseActivity;
import com.bradetor.apartmankolay.MainActivity;
import com.bradetor.apartmankolay.SettingsActivity;

/** Opens the screen selected by {@code page} from the main menu. */
public final class MenuClickListener implements View.OnClickListener {
    public final int page;
    public final MainActivity activity;

    public MenuClickListener(MainActivity mainActivity, int page) {
        this.page = page;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // Every branch starts the new activity from this MainActivity and returns at once.
        MainActivity mainActivity = this.activity;
        switch (this.page) {
            case 0:
                mainActivity.startActivity(new Intent(mainActivity, LicenseActivity.class));
                return;
            case 1:
                mainActivity.startActivity(new Intent(mainActivity, HelpActivity.class));
                return;
            case 2:
                mainActivity.startActivity(new Intent(mainActivity, SettingsActivity.class));
                return;
            // Any page outside 0 to 2, negative values included, opens FixturesActivity, so there
            // is no invalid-page case.
            default:
                mainActivity.startActivity(new Intent(mainActivity, FixturesActivity.class));
                return;
        }
    }
}
