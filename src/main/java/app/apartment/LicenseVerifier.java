package app.apartment;

import kotlin.text.StringsKt;
import android.widget.EditText;
import android.widget.Toast;

import localization.Localizer;

import com.bradetor.apartmankolay.LicenseActivity;

public final class LicenseVerifier implements kotlin.jvm.functions.Function0 {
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
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Starts only when no other check is running.
                if (!activity.statusCheckStarted) {
                    // The flag is set before the task starts, so a second call during the check
                    // does nothing.
                    activity.statusCheckStarted = true;
                    new Thread(new LicenseTask2(activity, false)::invoke).start();
                }
                // Returns kotlin.Unit.INSTANCE whether or not a task started.
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Verifies the trimmed key when one was entered and no check is running.
                EditText keyInput = activity.keyInput;
                // A missing input field counts as an empty key, so no verification starts.
                String key = keyInput != null ? StringsKt.trim(keyInput.getText().toString()).toString() : "";
                if (key.length() != 0 && !activity.statusCheckStarted) {
                    activity.statusCheckStarted = true;
                    Toast.makeText(activity, Localizer.localized("Doğrulanıyor...", "Verifying..."), Toast.LENGTH_SHORT).show();
                    new Thread(new LicenseTask(activity, key, 2)::invoke).start();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
