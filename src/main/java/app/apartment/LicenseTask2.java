/*
 * Kotlin Function0 task that looks up the license status and passes the result to the activity;
 * invoke returns Unit every time.
 */
package app.apartment;

import kotlin.jvm.functions.Function0;

import com.bradetor.apartmankolay.LicenseActivity;

// Lisansı denetler ve sonucu UI iş parçacığında LicenseStatusRunnable ile gösterir.
public final class LicenseTask2 implements Function0 {

    public final LicenseActivity activity;
    public final boolean enabled;

    public LicenseTask2(LicenseActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        int i = LicenseActivity.DEFAULT_MODE;
        LicenseActivity activity = this.activity;
        // checkLicense runs on whichever thread calls invoke. Only the LicenseStatusRunnable,
        // given the enabled flag and the returned string, is posted to the UI thread.
        String checkLicense = LicenseManager.checkLicense(activity);
        activity.runOnUiThread(new LicenseStatusRunnable(activity, this.enabled, checkLicense));
        return kotlin.Unit.INSTANCE;
    }
}
