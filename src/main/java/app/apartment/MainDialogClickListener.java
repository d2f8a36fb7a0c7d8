/*
 * Handles button taps on dialogs shown by the main activity, with the mode set at construction
 * choosing the action: close the app, report an unsupported device over WhatsApp and then close,
 * open the product website, or record the personal-data consent and refresh.
 */
package app.apartment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bradetor.apartmankolay.MainActivity;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                // finishAffinity closes this activity and the ones below it in the same task.
                activity.finishAffinity();
                break;
            case 1:
                // The report text names the Android release, manufacturer and model so the device
                // can be identified.
                String release = Build.VERSION.RELEASE;
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                StringBuilder sb = new StringBuilder("Apartman Y\u00f6netimi Kolay, Android ");
                sb.append(release);
                sb.append(" (");
                sb.append(manufacturer);
                sb.append(" ");
                String message = androidx.activity.g_2.i(sb, model, ") telefonumda desteklenmiyor uyar\u0131s\u0131 verdi.");
                try {
                    Uri uri = Uri.parse("https://wa.me/905550000000?text=" + Uri.encode(message));
                    activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (Exception ignored) {
                }
                // The app closes whether or not the chat could be opened, because a failed launch
                // is swallowed above.
                activity.finishAffinity();
                break;
            case 2:
                // A failed launch is ignored and the app stays open.
                try {
                    Uri siteUri = Uri.parse("https://vendor.example/software/apartman/");
                    activity.startActivity(new Intent("android.intent.action.VIEW", siteUri));
                } catch (Exception ignored) {
                }
                break;
            default:
                // The consent time is stored in milliseconds; apply updates the in-memory
                // preferences at once, so onResume, called next, reads the new value.
                activity.getSharedPreferences("apartman_ayarlar", 0).edit().putLong("kvkk_onay", System.currentTimeMillis()).apply();
                activity.onResume();
                break;
        }
    }
}
