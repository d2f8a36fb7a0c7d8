/*
 * Holds one shared OkHttpClient with a 15 second connect timeout and a 60 second read timeout, and
 * starts update checks on a background thread. A volatile flag makes later automatic checks return
 * early once one has started. Manual checks ignore the flag.
 */
package app.apartment;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class NetworkHelper {
    public static final OkHttpClient httpClient;
    /**
     * Set by the first automatic check; nothing in this class clears it.
     */
    public static volatile boolean updateRunning;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        httpClient = new OkHttpClient(builder);
    }

    public static void checkForUpdates(Activity activity, boolean isManual) {
        // Automatic checks run only once; manual checks always run.
        if (!isManual) {
            if (updateRunning) {
                return;
            }
            updateRunning = true;
        }

        UpdateCheckCallback callback = new UpdateCheckCallback(activity, isManual);
        ActionTask task = new ActionTask(activity, callback, 6);
        // Runs ActionTask with code 6 on a new thread, so checkForUpdates returns at once.
        Thread thread = new Thread(task::invoke);
        thread.start();
    }

    public static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
            if (versionName != null) {
                return versionName;
            }
        } catch (Exception ignored) {
        }
        // An empty string is returned when the package lookup throws or versionName is null.
        return "";
    }
}
