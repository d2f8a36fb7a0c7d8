/*
 * Runs one settings action, chosen by mode when the task is built: switching the language and
 * restarting, opening the license screen, checking for updates, warning before a backup export,
 * showing a restore dialog, saving settings, or exporting and sharing the backup. The warning in
 * mode 3 passes its confirmation to a new task in mode 6, which falls to the default branch that
 * exports, so the export starts only after the user agrees. Each path returns Unit, and the export
 * branch reports any failure in a dialog.
 */
package app.apartment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;

import com.bradetor.apartmankolay.LicenseActivity;
import com.bradetor.apartmankolay.SettingsActivity;

import java.io.File;

import localization.Localizer;

public final class SettingsActionTask implements kotlin.jvm.functions.Function0 {

    public final int mode;
    public final SettingsActivity activity;

    public SettingsActionTask(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        // Flips the stored language: while English is active 1 is written, otherwise 2.
        int language = 2;
        SettingsActivity activity = this.activity;
        switch (mode) {
            case 0: {
                Context context = activity;
                // Store the other language and restart the app so it takes effect
                SharedPreferences.Editor editor = context.getSharedPreferences("apartman_ayarlar", 0).edit();
                if (Localizer.useEnglish) {
                    language = 1;
                }
                // commit writes synchronously, so the choice is on disk before the process is
                // killed below; an apply could still be pending at that point.
                editor.putInt("dil", language).commit();
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // 268468224 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK, so the restart
                // opens a fresh task without the old activities.
                Intent restartIntent = launchIntentForPackage.addFlags(268468224);
                // The half-second delay lets the current call return before the restart and the
                // kill run on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    context.startActivity(restartIntent);
                    // The language flag is read once at process start, so the app needs a new one.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }, 500L);
                break;
            }
            case 1: {
                Context context = activity;
                context.startActivity(new Intent(context, (Class<?>) LicenseActivity.class));
                break;
            }
            case 2: {
                SettingsActivity settingsActivity = activity;
                NetworkHelper.checkForUpdates(settingsActivity, true);
                break;
            }
            case 3: {
                SettingsActivity settingsActivity = activity;
                LicenseHelper.showMessageDialog(settingsActivity, Localizer.pick("Ki\u015fisel Veri Uyar\u0131s\u0131 (KVKK)", "Personal Data Notice (KVKK)"), Localizer.pick("\u26a0\ufe0f D\u0131\u015fa aktar\u0131lacak yedek dosyas\u0131 bina sakinlerinin ad\u0131, soyad\u0131, telefon numaralar\u0131 ve daire bor\u00e7lar\u0131n\u0131 i\u00e7erir. Bu dosyay\u0131 g\u00fcvenli bir ortamda saklay\u0131n\u0131z ve yetkisiz ki\u015filerle payla\u015fmay\u0131n\u0131z.\n\nYedek dosyas\u0131 olu\u015fturulup payla\u015f\u0131ls\u0131n m\u0131?", "\u26a0\ufe0f The backup file contains resident personal data (names, phone numbers, dues). Store it securely. Proceed?"), Localizer.pick("Yedekle ve Payla\u015f", "Backup & Share"), new SettingsActionTask(settingsActivity, 6), 48);
                break;
            }
            case 4: {
                SettingsActivity settingsActivity = activity;
                EditText editText = new EditText(settingsActivity);
                editText.setHint(Localizer.pick("Yedek JSON metnini buraya yap\u0131\u015ft\u0131r\u0131n...", "Paste JSON backup text here..."));
                editText.setTextSize(13.5f);
                // 10 dp of padding on every side, converted to pixels for this screen.
                editText.setPadding(AppStyle.dpToPx(settingsActivity, 10), AppStyle.dpToPx(settingsActivity, 10), AppStyle.dpToPx(settingsActivity, 10), AppStyle.dpToPx(settingsActivity, 10));
                editText.setMinLines(6);
                editText.setMaxLines(14);
                // 8388659 is Gravity.TOP | Gravity.START, so pasted text starts in the top-left
                // corner of the multi-line field instead of its centre.
                editText.setGravity(8388659);
                ScrollView scrollView = new ScrollView(settingsActivity);
                scrollView.addView(editText);
                // Any dialog still held in progressDialog is dismissed before the field is reused
                // for this one, so the activity keeps track of a single dialog.
                ui.ActiveDialog activeDialog = settingsActivity.progressDialog;
                if (activeDialog != null) {
                    activeDialog.dismiss();
                }
                ui.AlertBuilder alertBuilder = new ui.AlertBuilder(settingsActivity);
                ui.AlertParams alertParams = alertBuilder.params;
                alertParams.title = Localizer.pick("Yedekten Geri Y\u00fckle", "Restore from Backup");
                alertParams.view = scrollView;
                // ActionClickListener in mode 2 gets the pasted text field when Restore is tapped.
                alertBuilder.setPositiveButton(Localizer.pick("Y\u00fckle", "Restore"), new ActionClickListener(editText, settingsActivity, 2));
                alertParams.negativeText = Localizer.pick("\u0130ptal", "Cancel");
                settingsActivity.progressDialog = alertBuilder.create();
                settingsActivity.progressDialog.show();
                break;
            }
            case 5: {
                SettingsActivity settingsActivity = activity;
                settingsActivity.saveSettings();
                break;
            }
            default: {
                Context context = activity;
                // The export, the share URI and the launch all sit in one try, so a failure at any
                // step ends in the error dialog.
                try {
                    File backupFile = ApartmentDatabase.placeholder.getDatabase(context).exportBackup(context);
                    // The authority, the package name plus ".files", must match the FileProvider
                    // declared for the app, or getUriForFile throws.
                    Uri uriForFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".files", backupFile);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("application/json");
                    intent.putExtra("android.intent.extra.STREAM", uriForFile);
                    intent.putExtra("android.intent.extra.SUBJECT", "Apartman Y\u00f6netimi Yedek");
                    intent.putExtra("android.intent.extra.TEXT", "Apartman Y\u00f6netimi Kolay yedek dosyas\u0131 (" + backupFile.getName() + ")\n\nBu belge resm\u00ee mali fatura ya da fi\u015f de\u011fildir; apartman i\u00e7i y\u00f6netim bilgilendirme d\u00f6k\u00fcm\u00fcd\u00fcr.");
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen app read the
                    // file behind the content URI.
                    intent.addFlags(1);
                    context.startActivity(Intent.createChooser(intent, Localizer.pick("Yede\u011fi Payla\u015f / Kaydet", "Share Backup")));
                    break;
                } catch (Exception exception) {
                    String title = Localizer.pick("Hata", "Error");
                    // Only the Turkish text carries the exception message; the English one is
                    // generic.
                    String message = Localizer.pick("Yedekleme dosyas\u0131 olu\u015fturulamad\u0131: " + exception.getMessage(), "Backup failed.");
                    ui.AlertBuilder alertBuilder = new ui.AlertBuilder(context);
                    ui.AlertParams alertParams = alertBuilder.params;
                    alertParams.title = title;
                    alertParams.message = message;
                    androidx.activity.g_2.o("Tamam", "OK", alertBuilder, null);
                    break;
                }
            }
        }
        // Every mode returns Unit, including the export branch after a failure.
        return kotlin.Unit.INSTANCE;
    }
}
