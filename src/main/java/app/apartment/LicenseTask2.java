package app.apartment;

import app.callback.a_2;

import com.bradetor.apartmankolay.LicenseActivity;

// Lisansı denetler ve sonucu UI iş parçacığında LicenseStatusRunnable ile gösterir.
public final class LicenseTask2 implements a_2 {

    public final LicenseActivity activity;
    public final boolean enabled;

    public LicenseTask2(LicenseActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final Object b() {
        int i = LicenseActivity.DEFAULT_MODE;
        LicenseActivity activity = this.activity;
        String checkLicense = LicenseManager.checkLicense(activity);
        activity.runOnUiThread(new LicenseStatusRunnable(activity, this.enabled, checkLicense));
        return p2.h_2.a;
    }
}
