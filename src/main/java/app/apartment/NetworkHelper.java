package app.apartment;

import android.app.Activity;
import android.content.Context;

import s3.o_2;
import s3.p_2;
import t2.a_2;
import t3.b_2;

public abstract class NetworkHelper {
    public static final p_2 httpClient;
    public static volatile boolean updateRunning;

    static {
        o_2 builder = new o_2();
        builder.r = b_2.b(15L);
        builder.s = b_2.b(60L);
        httpClient = new p_2(builder);
    }

    /**
     * Manual checks neither read nor set updateRunning, so they never block an automatic check.
     */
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
        a_2 thread = new a_2(task);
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
        // Callers always get a non-null string. It is empty when the version name is missing or
        // the package lookup throws.
        return "";
    }
}
