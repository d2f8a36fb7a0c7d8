/*
 * Routes a dialog click to one of four actions chosen by the integer type. Each action reads a
 * differently typed host and payload: a flat's action menu, a shared plain-text audit summary of a
 * report, an import of a pasted JSON backup that then refreshes the settings fields, or the start
 * of an update download. The host and payload are cast only inside onClick, so the constructor
 * accepts any pairing and a mismatch shows up as a ClassCastException at click time. No state is
 * kept between clicks. Every branch works only from the three final fields set once in the
 * constructor.
 */
package app.apartment;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradetor.apartmankolay.ApartmentsActivity;
import com.bradetor.apartmankolay.ReportsActivity;
import com.bradetor.apartmankolay.SettingsActivity;

import money.MoneyFormat;
import kotlin.jvm.internal.Intrinsics;
import localization.Localizer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** Dialog click handler shared by several screens; {@code type} selects which action runs. */
public final class ActionClickListener implements DialogInterface.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 opens the flat menu, 1 shares the report, 2 imports the
     * backup, and any other value starts the update download.
     */
    public final int type;

    /**
     * Cast per branch: ApartmentsActivity for type 0, ReportsActivity for 1, the EditText holding
     * the pasted JSON for 2, and a plain Activity for any other value.
     */
    public final KeyEvent.Callback host;

    /**
     * Cast per branch to Flat, ReportData, SettingsActivity or UpdateInfo, in the same order as
     * the host.
     */
    public final Object payload;

    /**
     * Stores the three values only; nothing is checked or cast until a click arrives.
     */
    public ActionClickListener(KeyEvent.Callback host, Object payload, int type) {
        this.type = type;
        this.host = host;
        this.payload = payload;
    }

    /**
     * The clicked button index is never read; only type decides what happens, and each branch ends
     * by showing UI or starting work.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.payload;
        KeyEvent.Callback callback = this.host;
        switch (this.type) {
            case 0:
                ApartmentsActivity apartmentsActivity = (ApartmentsActivity) callback;
                Flat flat = (Flat) obj;
                // Seven menu entries, each given as a Turkish and an English text; the list order
                // is the order the choice dialog shows.
                List actions = CollectionsKt.listOf(new String[]{Localizer.localize("💵 Tahsilat Al", "💵 Receive Payment"), Localizer.localize("📄 Daire Ekstresi (Hesap Pusulası)", "📄 Flat Statement"), Localizer.localize("⚖️ KMK 20 Gecikme Tazminatı", "⚖️ Late Fee (KMK 20)"), Localizer.localize("📲 WhatsApp Borç Hatırlatması", "📲 WhatsApp Reminder"), Localizer.localize("✏️ Daireyi Düzenle", "✏️ Edit Flat"), Localizer.localize("🔒 Sakini Anonimleştir (KVKK)", "🔒 Anonymize Resident (KVKK)"), Localizer.localize("🗑️ Daireyi Sil", "🗑️ Delete Flat")});
                // The title puts the flat number between two text pieces, and the callback gets
                // both the activity and the flat so the chosen option can act on this flat.
                LicenseHelper.showChoiceDialog(apartmentsActivity, androidx.activity.g_2.h("Daire ", flat.no, " İşlemleri"), actions, new FlatDialogCallback(apartmentsActivity, flat, 2));
                break;
            case 1:
                ReportsActivity reportsActivity = (ReportsActivity) callback;
                ReportData report = (ReportData) obj;
                String buildingName = report.buildingName;
                String managerName = report.managerName;
                String periodName = report.periodName;
                long reportDateMs = report.reportDateMs;
                // Formats the report timestamp as day.month.year. Locale.US keeps the digits ASCII
                // whatever the device locale, while the time zone is still the device default.
                String date = new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(reportDateMs));

                // Amounts come from long fields counted in kuruş and are turned into display text
                // by MoneyFormat before going into the message.
                String tahsilat = MoneyFormat.format(report.totalCollectedKurus);
                String harcama = MoneyFormat.format(report.totalExpensesPaidKurus);
                String kasa = MoneyFormat.format(report.cashInHandKurus);
                String banka = MoneyFormat.format(report.bankAccountKurus);
                String toplamVarlik = MoneyFormat.format(report.totalBalanceKurus);

                int daireSayisi = report.totalFlats;
                int borcluSayisi = report.flatsInDebtCount;
                String toplamAlacak = MoneyFormat.format(report.totalReceivablesKurus);

                // An ACTION_SEND intent with type text/plain lets the user pick any app that
                // accepts shared text. The asterisks and underscores in the text are bold and
                // italic markers for apps that render them.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                StringBuilder shareText = new StringBuilder();
                shareText.append("📋 *");
                shareText.append(buildingName);
                shareText.append(" — KMK MADDE 41 DENETİM RAPORU*\n_(Kat Mülkiyeti Kanunu Uyarınca Hazırlanan Dahili Denetçi Özeti)_\n\n• *Yönetici:* ");
                shareText.append(managerName);
                shareText.append("\n• *Dönem:* ");
                shareText.append(periodName);
                shareText.append("\n• *Denetim Tarihi:* ");
                shareText.append(date);
                shareText.append("\n\n*MALİ HESAP DURUMU:*\n• Toplam Tahsilat: ");
                shareText.append(tahsilat);
                shareText.append("\n• Toplam Harcama: ");
                shareText.append(harcama);
                shareText.append("\n• Eldeki Nakit Kasa: ");
                shareText.append(kasa);
                shareText.append("\n• Banka Mevcudu: ");
                shareText.append(banka);
                shareText.append("\n👉 *Kasa + Banka Toplam Mevcut:* *");
                shareText.append(toplamVarlik);
                shareText.append("*\n\n*ALACAK & DAİRE DURUMU:*\n• Toplam Daire: ");
                shareText.append(daireSayisi);
                shareText.append("\n• Borçlu Daire: ");
                shareText.append(borcluSayisi);
                shareText.append("\n• Tahsil Edilecek Toplam Aidat: *");
                shareText.append(toplamAlacak);
                shareText.append("*\n\n_Yapılan incelemede tahsilat ve harcama kayıtlarının defter mevcudu ile tutarlılığı tetkik edilmiştir._\n\nBu belge resmî mali fatura ya da fiş değildir; apartman içi yönetim bilgilendirme dökümüdür.\nBilgilendirme amaçlıdır; hukuki danışmanlık veya resmî karar defteri değildir.");
                intent.putExtra("android.intent.extra.TEXT", shareText.toString());
                intent.setType("text/plain");

                // Any exception from starting the chooser is swallowed, so a failure leaves the
                // screen unchanged with no message.
                try {
                    reportsActivity.startActivity(Intent.createChooser(intent, Localizer.localize("Denetçi Raporunu Paylaş", "Share Auditor Report")));
                } catch (Exception ignored) {
                }
                break;
            case 2:
                EditText editText = (EditText) callback;
                SettingsActivity settingsActivity = (SettingsActivity) obj;
                // Leading and trailing whitespace is removed so that a field holding only spaces
                // or newlines counts as empty and gets the warning instead of a parse error.
                String trim = StringsKt.trim(editText.getText().toString()).toString();
                if (trim.length() == 0) {
                    String warningTitle = Localizer.localize("Uyarı", "Warning");
                    String warningMessage = Localizer.localize("Lütfen JSON metnini yapıştırın.", "JSON text is empty.");
                    // Warning dialog with a single OK button; nothing is written to the database
                    // on this path.
                    ui.AlertBuilder warningBuilder = new ui.AlertBuilder(settingsActivity);
                    ui.AlertParams warningParams = warningBuilder.params;
                    warningParams.title = warningTitle;
                    warningParams.message = warningMessage;
                    androidx.activity.g_2.o("Tamam", "OK", warningBuilder, null);
                } else {
                    ApartmentDatabase database = ApartmentDatabase.Companion.getInstance(settingsActivity);
                    // The whole backup is imported in one transaction; flats whose number already exists are skipped.
                    try {
                        // Any parse error, missing required key or database error thrown from here
                        // on lands in the outer catch, which shows the invalid-format dialog and
                        // returns before the success dialog.
                        JSONObject backup = new JSONObject(trim);
                        SQLiteDatabase writableDatabase = database.getWritableDatabase();
                        // The transaction opens only after the JSON has parsed, so malformed text
                        // never reaches the database.
                        writableDatabase.beginTransaction();
                        try {
                            // Both top-level sections are optional; a backup with neither still
                            // commits an empty transaction and reports success.
                            if (backup.has("building")) {
                                JSONObject building = backup.getJSONObject("building");
                                // Missing building keys fall back to defaults: empty strings, a
                                // late-fee rate of 0.0 and a fixed default name. This means stored
                                // values are overwritten with those defaults even for keys the
                                // backup omits.
                                ApartmentDatabase.updateBuilding(database, building.optString("name", "Huzur Apartmanı"), building.optString("address", ""), building.optString("managerName", ""), building.optString("managerPhone", ""), building.optString("iban", ""), building.optDouble("lateFeeRate", 0.0d));
                            }
                            if (backup.has("flats")) {
                                JSONArray flats = backup.getJSONArray("flats");
                                int length = flats.length();
                                for (int index = 0; index < length; index++) {
                                    JSONObject flatJson = flats.getJSONObject(index);
                                    // getString throws for a flat without a "no" key, which rolls
                                    // back every flat and the building update already made in this
                                    // transaction.
                                    String flatNo = flatJson.getString("no");
                                    // Only whether a matching row exists matters; the returned id
                                    // is never read.
                                    Cursor cursor = writableDatabase.rawQuery("SELECT id FROM daire WHERE no = ?", new String[]{flatNo});
                                    boolean moveToFirst;
                                    // If moveToFirst throws, the cursor is closed with that error
                                    // attached and the error is rethrown. Otherwise the cursor is
                                    // closed right after the check and before any insert.
                                    try {
                                        moveToFirst = cursor.moveToFirst();
                                    } catch (Throwable queryError) {
                                        kotlin.io.CloseableKt.closeFinally(cursor, queryError);
                                        throw queryError;
                                    }
                                    cursor.close();
                                    if (!moveToFirst) {
                                        String floor = flatJson.optString("floor", "");
                                        String ownerName = flatJson.optString("ownerName", "");
                                        String tenantName = flatJson.optString("tenantName", "");
                                        String phone = flatJson.optString("phone", "");
                                        // Share defaults to 1, coefficient to 1.0 and opening debt
                                        // to 0 when the key is absent. optInt and optDouble also
                                        // fall back to those values when the stored value cannot
                                        // be read as a number.
                                        int optInt = flatJson.optInt("arsaPayi", 1);
                                        double optDouble = flatJson.optDouble("katsayi", 1.0d);
                                        ApartmentDatabase.addFlat(database, flatNo, floor, ownerName, tenantName, phone, optInt, optDouble, flatJson.optLong("openingDebtKurus", 0L), flatJson.optString("notes", ""), 1025);
                                    }
                                }
                            }
                            // The transaction is marked successful only after every flat is
                            // processed. The inner catch ends it unmarked, so any failure undoes
                            // the whole import.
                            writableDatabase.setTransactionSuccessful();
                        } catch (Throwable th) {
                            writableDatabase.endTransaction();
                            throw th;
                        }
                        writableDatabase.endTransaction();
                    } catch (Exception unused) {
                        String errorTitle = Localizer.localize("Hata", "Error");
                        String errorMessage = Localizer.localize("Yedek dosyası okunamadı veya biçim geçersiz.", "Invalid backup format.");
                        ui.AlertBuilder errorBuilder = new ui.AlertBuilder(settingsActivity);
                        ui.AlertParams errorParams = errorBuilder.params;
                        errorParams.title = errorTitle;
                        errorParams.message = errorMessage;
                        androidx.activity.g_2.o("Tamam", "OK", errorBuilder, null);
                        return;
                    }
                    // The success dialog is shown before the fields are refreshed. The refresh
                    // reads the building back from the database, so the fields show what was
                    // stored, defaults included.
                    String successTitle = Localizer.localize("Başarılı", "Success");
                    String successMessage = Localizer.localize("Yedek veriler başarıyla aktarıldı. Bilgiler güncellendi.", "Backup restored successfully.");
                    ui.AlertBuilder successBuilder = new ui.AlertBuilder(settingsActivity);
                    ui.AlertParams successParams = successBuilder.params;
                    successParams.title = successTitle;
                    successParams.message = successMessage;
                    androidx.activity.g_2.o("Tamam", "OK", successBuilder, null);
                    Building savedBuilding = ApartmentDatabase.Companion.getInstance(settingsActivity).getBuilding();
                    // With no stored building, the fields keep their old text. Each view field is
                    // checked before use and throws if the screen's views were never assigned.
                    if (savedBuilding != null) {
                        TextView buildingNameView = settingsActivity.etBuildingName;
                        if (buildingNameView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etBuildingName");
                            throw null;
                        } else {
                            buildingNameView.setText(savedBuilding.name);
                            TextView buildingAddressView = settingsActivity.etBuildingAddress;
                            if (buildingAddressView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etBuildingAddress");
                                throw null;
                            } else {
                                buildingAddressView.setText(savedBuilding.address);
                                TextView managerNameView = settingsActivity.etManagerName;
                                if (managerNameView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("etManagerName");
                                    throw null;
                                } else {
                                    managerNameView.setText(savedBuilding.managerName);
                                    TextView managerPhoneView = settingsActivity.etManagerPhone;
                                    if (managerPhoneView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("etManagerPhone");
                                        throw null;
                                    } else {
                                        managerPhoneView.setText(savedBuilding.managerPhone);
                                        TextView ibanView = settingsActivity.etIban;
                                        if (ibanView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("etIban");
                                            throw null;
                                        } else {
                                            ibanView.setText(savedBuilding.iban);
                                            TextView lateFeeView = settingsActivity.etLateFee;
                                            if (lateFeeView == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("etLateFee");
                                                throw null;
                                            } else {
                                                // The rate is shown through String.valueOf, so a
                                                // stored rate of 5 appears as "5.0".
                                                lateFeeView.setText(String.valueOf(savedBuilding.lateFeeRate));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                break;
            default:
                // Every type other than 0, 1 and 2 ends here, treating the host as an Activity and
                // the payload as update details.
                Activity activity = (Activity) callback;
                UpdateInfo versionInfo = (UpdateInfo) obj;
                // A finishing or destroyed activity cannot show dialogs, so in that case the click
                // does nothing.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Without permission to install packages from this app, an explanation dialog
                    // is shown instead of the download.
                    if (activity.getPackageManager().canRequestPackageInstalls()) {
                        // Twenty density-independent pixels converted for this screen, used as
                        // padding on all four sides of the layout.
                        int padding = AppStyle.dpToPx(activity, 20);
                        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                        // Progress runs from 0 to 100.
                        progressBar.setMax(100);
                        TextView statusView = new TextView(activity);
                        statusView.setText(Localizer.localize("İndiriliyor...", "Downloading..."));
                        statusView.setPadding(0, 0, 0, AppStyle.dpToPx(activity, 8));
                        LinearLayout linearLayout = new LinearLayout(activity);
                        // 1 is vertical orientation: the status text sits above a bar that is full
                        // width (-1) and wraps its height (-2).
                        linearLayout.setOrientation(1);
                        linearLayout.setPadding(padding, padding, padding, padding);
                        linearLayout.addView(statusView);
                        linearLayout.addView(progressBar, new ViewGroup.LayoutParams(-1, -2));
                        ui.AlertBuilder updateBuilder = new ui.AlertBuilder(activity);
                        ui.AlertParams updateParams = updateBuilder.params;
                        updateParams.title = Localizer.localize("Güncelleme", "Update");
                        updateParams.view = linearLayout;
                        // Not cancelable, so back presses and outside taps do not close the dialog
                        // while the download runs.
                        updateParams.cancelable = false;
                        ui.ActiveDialog progressDialog = updateBuilder.create();
                        try {
                            // A failed show is ignored and the download still starts.
                            progressDialog.show();
                        } catch (Exception ignored) {
                        }
                        // The download runs on a new plain thread, off the UI thread, and is
                        // handed the bar, status view and dialog built above.
                        new Thread(new ApkDownloadTask(activity, versionInfo, progressBar, statusView, progressDialog)::invoke).start();
                    } else {
                        ui.AlertBuilder permissionBuilder = new ui.AlertBuilder(activity);
                        ui.AlertParams permissionParams = permissionBuilder.params;
                        permissionParams.title = Localizer.localize("İzin gerekli", "Permission required");
                        permissionParams.message = Localizer.localize("Güncellemeyi kurabilmek için bu uygulamaya \"Bu kaynaktan yüklemeye izin ver\" izni verin, sonra tekrar deneyin.", "To install the update, give this app the \"Allow from this source\" permission, then try again.");
                        // The positive button gets a DialogClickListener for this activity; the
                        // negative button is given only its label.
                        permissionBuilder.setPositiveButton(Localizer.localize("Ayarlara git", "Open settings"), new DialogClickListener(2, activity));
                        permissionParams.negativeText = Localizer.localize("Vazgeç", "Cancel");
                        try {
                            permissionBuilder.show();
                        } catch (Exception ignored) {
                        }
                    }
                }
        }
    }
}
