package app.apartment;

import android.widget.EditText;
import android.widget.Toast;

import app.language.Localizer;

import com.bradetor.apartmankolay.LicenseActivity;

public final class LicenseVerifier implements c3.a_2 {
    /**
     * 0 starts the license status check; any other value verifies the entered key.
     */
    public final int kind;
    public final LicenseActivity activity;

    public LicenseVerifier(LicenseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object b() {
        switch (kind) {
            case 0: {
                // Starts only when no other check is running.
                if (!activity.statusCheckStarted) {
                    // The flag is set before the task starts, so a second call during the check
                    // does nothing.
                    activity.statusCheckStarted = true;
                    new t2.a_2(new LicenseCheckTask(activity, false)).start();
                }
                // Returns p2.h_2.a whether or not a task started.
                return p2.h_2.a;
            }
            default: {
                // Verifies the trimmed key when one was entered and no check is running.
                EditText keyInput = activity.keyInput;
                // A missing input field counts as an empty key, so no verification starts.
                String key = keyInput != null ? j3.e_2.r0(keyInput.getText().toString()).toString() : "";
                if (key.length() != 0 && !activity.statusCheckStarted) {
                    activity.statusCheckStarted = true;
                    Toast.makeText(activity, Localizer.localized("Doğrulanıyor...", "Verifying..."), Toast.LENGTH_SHORT).show();
                    new t2.a_2(new VerifyPinTask(activity, key, 2)).start();
                }
                return p2.h_2.a;
            }
        }
    }
}
