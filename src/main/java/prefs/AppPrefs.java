/*
 * Reads string settings from the private apartman_ayarlar file and turns a missing value into an
 * empty string; only the building name has a fallback when empty.
 */
package prefs;

import android.content.Context;

/** Reads the building settings that SettingsActivity saves in "apartman_ayarlar". */
public final class AppPrefs {

    private static String read(Context ctx, String key) {
        String value = ctx.getSharedPreferences("apartman_ayarlar", Context.MODE_PRIVATE).getString(key, "");
        // Guards against a stored null, so callers always get a string.
        return value == null ? "" : value;
    }

    public static String getBuildingName(Context ctx) {
        String name = read(ctx, "bina_adi");
        return name.isEmpty() ? "Huzur Apartmanı" : name;
    }

    public static String getManagerName(Context ctx) {
        return read(ctx, "yonetici_adi");
    }

    public static String getManagerPhone(Context ctx) {
        return read(ctx, "yonetici_tel");
    }

    public static String getIban(Context ctx) {
        return read(ctx, "iban");
    }
}
