/*
 * Decides whether guarded actions may run, and supplies the shared dialog builders and the
 * database accessor. licenseStatus reads a stored LicenseState through licenseStore and compares
 * its expiry and trial end with currentTime, which keeps the latest time seen in the trial
 * preferences. requireLicense uses that status either to run an action at once or to show an
 * explanation. The alert, form and choice helpers all build AlertBuilder dialogs with a localized
 * Cancel button, and getDatabase lazily creates one ApartmentDatabase kept in its static instance
 * field.
 */
package app.apartment;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import localization.Localizer;
import ui.ActiveDialog;
import ui.AlertBuilder;
import ui.AlertParams;
import ui.BaseActivity;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class LicenseHelper {
    public static final LicenseHelper INSTANCE = new LicenseHelper();
    public static final LicenseHelper LICENSE = new LicenseHelper();
    public static final PeriodLineFormatter licenseStore = new PeriodLineFormatter();

    /**
     * Runs onAllowed at once only for LICENSED or TRIAL; for any other status it never runs it and
     * shows a dialog whose positive button starts dispatcher action 11.
     */
    public static void requireLicense(BaseActivity act, Function0 onAllowed) {
        LicenseHelper licenseHelper = LICENSE;
        LicenseStatus status = licenseHelper.licenseStatus(act);
        if (status != LicenseStatus.LICENSED && status != LicenseStatus.TRIAL) {
            String title = Localizer.text("Lisans Gerekli", "License Required");
            // The status ordinal selects the reason shown before the common hint.
            int ordinal = licenseHelper.licenseStatus(act).ordinal();
            String reason;
            // Ordinal 2 brings the trial-ended text and ordinal 3 the could-not-verify text; any
            // other ordinal leaves the reason empty.
            if (ordinal == 2) {
                reason = Localizer.text("Deneme süresi doldu. Yeni kayıt oluşturmak için lisans alınız.", "The trial has ended. Get a license to create new records.");
            } else if (ordinal == 3) {
                reason = Localizer.text("Lisans durumu doğrulanamadı. İnternete bağlanıp tekrar deneyiniz.", "License status could not be verified. Connect to the internet and try again.");
            } else {
                reason = "";
            }
            // With an empty reason the message begins with the two line breaks. Mask 48 contains
            // bit 0x10 (48 & 16 = 16), so this dialog keeps the default button colour.
            alert$default(act, title, reason + "\n\n" + Localizer.text("Mevcut tüm kayıtlarınızı, kasa defterinizi ve raporlarınızı incelemeye devam edebilirsiniz. Lisans ekranına gitmek istiyor musunuz?", "You can continue viewing all existing records, cash book and reports. Do you want to go to the license screen?"), Localizer.text("Lisans Ekranı", "License Screen"), new ActionDispatcher(act, 11), 48);
            return;
        }
        onAllowed.invoke();
    }

    /**
     * Shows the title, the message, a positive button wired to onPositive through
     * DialogClickListener mode 0 and a localized Cancel button; only bit 0x10 of mask is read.
     */
    public static void alert$default(Activity activity, String title, String message, String positiveText, Function0 onPositive, int mask) {
        // Bit 0x10 of the mask leaves the positive button in its default colour.
        boolean highlight = (mask & 16) == 0;
        AlertBuilder builder = new AlertBuilder(activity);
        AlertParams params = (AlertParams) builder.params;
        params.title = title;
        params.message = message;
        builder.setPositiveButton(positiveText, new DialogClickListener(0, onPositive));
        params.negativeText = Localizer.text("Vazgeç", "Cancel");
        ActiveDialog dialog = builder.create();
        dialog.show();
        if (highlight) {
            dialog.getButton(-1).setTextColor(AppStyle.colorRed);
        }
    }

    public static void showMessageDialog(Activity activity, String title, String message, String positiveText, Function0 onPositive, int mask) {
        alert$default(activity, title, message, positiveText, onPositive, mask);
    }

    /**
     * Hashes the UTF-8 text apartman: plus the Android secure ID with SHA-256, using unknown when
     * the ID is null. It writes the digest as uppercase hex, two digits per byte.
     */
    public static String deviceCode(Context ctx) {
        try {
            String string = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
            String str = string == null ? "unknown" : string;
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            byte[] bytes = "apartman:".concat(str).getBytes(kotlin.text.Charsets.UTF_8);
            byte[] digest = instance.digest(bytes);
            StringBuilder sb = new StringBuilder();
            sb.append("");
            int count = 0;
            for (byte b : digest) {
                if (++count > 1) {
                    sb.append("");
                }
                sb.append(String.format("%02X", b));
            }
            sb.append("");
            // The first 12 hex digits, in groups of four.
            return androidx.activity.g_2.r("AYK-", CollectionsKt.joinToString(StringsKt.chunked(StringsKt.take(sb.toString(), 12), 4), "-", "", "", -1, "...", null));
        } catch (Throwable thrown) {
            // Any failure, including the checked NoSuchAlgorithmException from
            // MessageDigest.getInstance, is rethrown unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds one EditText per Option, in list order, inside a vertical scrollable layout, followed
     * by a hidden red error line. The positive button gets no listener here. DialogFocusListener
     * is attached on show and receives the fields, onSubmit and the error view.
     */
    public static void showForm(Activity act, String title, List list, String positiveText, Function1 onSubmit) {
        LinearLayout linearLayout = new LinearLayout(act);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(AppStyle.dpToPx(act, 20), AppStyle.dpToPx(act, 8), AppStyle.dpToPx(act, 20), AppStyle.dpToPx(act, 0));
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        // Every element must be an Option; any other type fails with ClassCastException when the
        // loop reads it.
        for (Option option : (List<Option>) list) {
            int inputType = option.kind;
            EditText editText = new EditText(act);
            editText.setHint(option.name);
            editText.setInputType(inputType);
            editText.setText(option.value);
            // 131073 is a multi-line text input.
            editText.setSingleLine(inputType != 131073);
            editText.setTextSize(17.0f);
            editText.setSelection(editText.getText().length());
            linearLayout.addView(editText);
            arrayList.add(editText);
        }
        TextView errorView = AppStyle.createTextView(act, "", 12.5f, AppStyle.colorRed, false);
        errorView.setPadding(0, AppStyle.dpToPx(act, 6), 0, 0);
        errorView.setVisibility(8);
        linearLayout.addView(errorView);
        AlertBuilder builder = new AlertBuilder(act);
        AlertParams params = (AlertParams) builder.params;
        params.title = title;
        ScrollView scrollView = new ScrollView(act);
        scrollView.addView(linearLayout);
        params.view = scrollView;
        builder.setPositiveButton(positiveText, null);
        params.negativeText = Localizer.text("Vazgeç", "Cancel");
        ActiveDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogFocusListener(dialog, arrayList, onSubmit, errorView));
        dialog.show();
    }

    public static void showInputDialog(Activity act, String title, List list, String positiveText, Function1 onSubmit) {
        showForm(act, title, list, positiveText, onSubmit);
    }

    public static void showChoiceDialog(Activity act, String title, List list, Function1 onPick) {
        showChoice(act, title, list, onPick);
    }

    /**
     * Lists the entries as tappable items routed through DialogClickListener mode 1 to onPick;
     * entries must be Strings, or toArray throws ArrayStoreException.
     */
    public static void showChoice(Activity act, String title, List list, Function1 onPick) {
        AlertBuilder builder = new AlertBuilder(act);
        AlertParams params = (AlertParams) builder.params;
        params.title = title;
        CharSequence[] items = (CharSequence[]) list.toArray(new String[0]);
        DialogClickListener dialogClickListener = new DialogClickListener(1, onPick);
        params.items = items;
        params.itemsListener = dialogClickListener;
        params.negativeText = Localizer.text("Vazgeç", "Cancel");
        builder.create().show();
    }

    // Returns the latest time seen so far, so the value never goes backwards.
    public synchronized long currentTime(Context context) {
        // Example: with 1000 stored and a clock reading 900, 1000 is returned and stored again;
        // synchronized keeps concurrent callers from interleaving the read and the write.
        SharedPreferences sharedPreferences = context.getSharedPreferences("trial", 0);
        long max = Math.max(System.currentTimeMillis(), sharedPreferences.getLong("last", 0L));
        sharedPreferences.edit().putLong("last", max).apply();
        return max;
    }

    /**
     * Double-checked creation: the unlocked read serves the common case, and the second read under
     * the lock stops two callers from both creating a database.
     */
    public ApartmentDatabase getDatabase(Context ctx) {
        ApartmentDatabase current = ApartmentDatabase.instance;
        if (current == null) {
            ApartmentDatabase created;
            synchronized (this) {
                created = ApartmentDatabase.instance;
                if (created == null) {
                    Context applicationContext = ctx.getApplicationContext();
                    created = new ApartmentDatabase(applicationContext, "apartman.db", null, 3);
                    ApartmentDatabase.instance = created;
                }
            }
            return created;
        }
        return current;
    }

    public ApartmentDatabase get(Context ctx) {
        return getDatabase(ctx);
    }

    public ApartmentDatabase getInstance(Context ctx) {
        return getDatabase(ctx);
    }

    /**
     * Gives whole days left in the trial, or 0 when there is no stored state or the trial end has
     * passed.
     */
    public int trialDaysLeft(BaseActivity baseActivity) {
        LicenseState licenseState = (LicenseState) licenseStore.invoke(baseActivity);
        if (licenseState != null) {
            long remaining = licenseState.trialEnd - currentTime(baseActivity);
            if (remaining > 0L) {
                // Rounded up to whole days.
                return (int) ((remaining + 86399999L) / 86400000L);
            }
        }
        return 0;
    }

    /**
     * Checks in order: no stored state, or a current time past exp, gives OFFLINE; status licensed
     * gives LICENSED; status trial before trialEnd gives TRIAL. Anything else, including other
     * status strings or a trial at or after its end, gives EXPIRED.
     */
    public LicenseStatus licenseStatus(BaseActivity ctx) {
        LicenseState licenseState = (LicenseState) licenseStore.invoke(ctx);
        LicenseStatus offline = LicenseStatus.OFFLINE;
        if (licenseState == null) {
            return offline;
        }
        long now = currentTime(ctx);
        if (now > licenseState.exp) {
            return offline;
        }
        String status = licenseState.status;
        if (status.equals("licensed")) {
            return LicenseStatus.LICENSED;
        }
        boolean isTrial = status.equals("trial");
        LicenseStatus expired = LicenseStatus.EXPIRED;
        if (isTrial && now < licenseState.trialEnd) {
            return LicenseStatus.TRIAL;
        }
        return expired;
    }

    /**
     * T is inferred at the call site and erased at runtime, so any Throwable, checked or not,
     * escapes without a throws clause. The RuntimeException return type only lets callers write
     * throw in front of the call; it never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
