/*
 * Builds a settings screen in code. A navy header holds a back arrow and a title, and below it a
 * scrolling column holds cards for building and manager details, the late-fee rate, app actions
 * and backup, followed by a save button. The fields are prefilled from the "apartman_ayarlar"
 * shared preferences, some through AppPrefs getters and some read directly. Button taps go to
 * SettingsActionTask objects, told apart by action codes 0 to 5. saveSettings reads the fields
 * back, normalises them, writes each one to the same preferences, updates the building through
 * ApartmentDatabase and closes the screen.
 */
package com.bradetor.apartmankolay;

import localization.Localizer;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ui.ActiveDialog;
import ui.BaseActivity;

import java.util.Locale;

import kotlin.text.StringsKt;

import prefs.AppPrefs;

import app.apartment.ApartmentDatabase;
import app.apartment.AppStyle;
import app.apartment.NavigationClickListener;
import app.apartment.SettingsActionTask;

public final class SettingsActivity extends BaseActivity {

    /**
     * These edit fields are assigned only in onCreate, and saveSettings dereferences every one of
     * them, so saveSettings must not run before onCreate has built the layout.
     */
    public EditText etBuildingName;
    public EditText etBuildingAddress;
    public EditText etManagerName;
    public EditText etManagerPhone;
    public EditText etIban;
    public EditText etLateFee;


    /**
     * Never assigned in this class; onDestroy dismisses whatever dialog is held here and then
     * drops the reference.
     */
    public ActiveDialog progressDialog;

    /**
     * Creates a single-line field with 8dp horizontal and 10dp vertical padding, converted with
     * AppStyle.dpToPx, and appends it as the last child of parent. The call order therefore fixes
     * the on-screen order. The field is returned so the caller can keep it for reading later.
     */
    public final EditText addEditField(LinearLayout parent, String hint, String value) {
        EditText et = new EditText(this);
        et.setHint(hint);
        et.setText(value);
        et.setTextSize(15.5f);
        et.setSingleLine(true);
        et.setPadding(AppStyle.dpToPx(this, 8), AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 8), AppStyle.dpToPx(this, 10));
        parent.addView(et);
        return et;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root is a vertical column: the header first, then the scroll view, which fills the
        // remaining height.
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(AppStyle.colorPageBg);
        AppStyle.keepPaddingOnInsets(rootLayout);

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setBackgroundColor(AppStyle.colorNavy);
        header.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 14), AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 14));
        header.setGravity(Gravity.CENTER_VERTICAL);

        TextView back = new TextView(this);
        back.setText("\u2190");
        back.setTextColor(Color.WHITE);
        back.setTextSize(22);
        back.setPadding(0, 0, AppStyle.dpToPx(this, 14), 0);
        // The back arrow hands its click to NavigationClickListener with code 4 and this activity.
        back.setOnClickListener(new NavigationClickListener(4, this));
        header.addView(back);

        TextView title = new TextView(this);
        title.setText(Localizer.localize("Apartman & Y\u00f6netici Ayarlar\u0131", "Settings"));
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        // Zero width with weight 1 lets the title take all the header width left after the arrow
        // and its 14dp right padding.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        title.setLayoutParams(titleParams);
        header.addView(title);
        rootLayout.addView(header);

        ScrollView scrollView = new ScrollView(this);
        // MATCH_PARENT (-1) width and zero height with weight 1 make the scroll view fill the
        // space under the header, so a long form scrolls instead of overflowing the screen.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1f));

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 20));

        // ── 1. BİNA & YÖNETİCİ BİLGİLERİ KARTI ──
        LinearLayout infoCard = AppStyle.createCard(this);
        TextView secInfo = AppStyle.createTextView(this, Localizer.localize("B\u0130NA & Y\u00d6NET\u0130M B\u0130LG\u0130LER\u0130", "BUILDING INFORMATION"), 13.0f, AppStyle.colorMuted, true);
        secInfo.setPadding(0, 0, 0, AppStyle.dpToPx(this, 8));
        infoCard.addView(secInfo);

        etBuildingName = addEditField(infoCard, Localizer.localize("Apartman / Site Ad\u0131", "Building Name"), AppPrefs.getBuildingName(this));
        String addressHint = Localizer.localize("Adres", "Address");
        // The address is read straight from the preferences under "bina_adres", the same key
        // saveSettings writes. The null check guards against a stored null value, since the
        // default covers only a missing key.
        String savedAddress = getSharedPreferences("apartman_ayarlar", MODE_PRIVATE).getString("bina_adres", "");
        etBuildingAddress = addEditField(infoCard, addressHint, savedAddress != null ? savedAddress : "");
        etManagerName = addEditField(infoCard, Localizer.localize("Y\u00f6netici Ad\u0131 Soyad\u0131", "Manager Name"), AppPrefs.getManagerName(this));
        etManagerPhone = addEditField(infoCard, Localizer.localize("Y\u00f6netici Telefonu", "Manager Phone"), AppPrefs.getManagerPhone(this));
        etIban = addEditField(infoCard, Localizer.localize("Aidat Banka Hesab\u0131 IBAN", "Bank IBAN"), AppPrefs.getIban(this));

        contentLayout.addView(infoCard);

        // ── 2. GECİKME ZAMMI AYARI KARTI ──
        LinearLayout lateFeeCard = AppStyle.createCard(this);
        TextView secLateFee = AppStyle.createTextView(this, Localizer.localize("GEC\u0130KME ZAMMI AYARI (OPS\u0130YONEL)", "LATE FEE SETTINGS"), 13.0f, AppStyle.colorMuted, true);
        secLateFee.setPadding(0, 0, 0, AppStyle.dpToPx(this, 4));
        lateFeeCard.addView(secLateFee);

        TextView txtDesc = AppStyle.createTextView(this, Localizer.localize(
            "KMK 20 gecikme tazminat\u0131 oran\u0131 (%5 varsay\u0131lan orand\u0131r; y\u00fcr\u00fcrl\u00fckteki mevzuata veya bina y\u00f6netim plan\u0131na g\u00f6re do\u011frulay\u0131n\u0131z). Bilgilendirme ama\u00e7l\u0131d\u0131r; hukuki dan\u0131\u015fmanl\u0131k veya resm\u00ee karar defteri de\u011fildir.",
            "Late fee rate under KMK 20 (5% is default rate, please verify). Bilgilendirme ama\u00e7l\u0131d\u0131r; hukuki dan\u0131\u015fmanl\u0131k veya resm\u00ee karar defteri de\u011fildir."
        ), 12.0f, AppStyle.colorMuted, false);
        txtDesc.setPadding(0, 0, 0, AppStyle.dpToPx(this, 8));
        lateFeeCard.addView(txtDesc);

        String lateFeeHint = Localizer.localize("Ayl\u0131k Gecikme Oran\u0131 (% - varsay\u0131lan oran, do\u011frulay\u0131n\u0131z)", "Monthly Rate % (default rate, verify)");
        // The rate is stored as a string and defaults to "0.0". If the text cannot be parsed, the
        // field shows 0.0. For example, a stored "5.0" shows as "5.0", and unparsable text shows
        // as "0.0".
        String savedRate = getSharedPreferences("apartman_ayarlar", MODE_PRIVATE).getString("gecikme_orani", "0.0");
        Double parsedSavedRate = savedRate != null ? StringsKt.toDoubleOrNull(savedRate) : null;
        double savedRateValue = parsedSavedRate != null ? parsedSavedRate : 0.0;
        etLateFee = addEditField(lateFeeCard, lateFeeHint, String.valueOf(savedRateValue));

        // Every card after the first is added with these margin params, so it sits apart from the
        // card above. The first card is added without params.
        LinearLayout.LayoutParams lateFeeParams = AppStyle.createMarginParams(12, 0, this, 55);
        contentLayout.addView(lateFeeCard, lateFeeParams);

        // ── 3. UYGULAMA & DİL DEĞİŞTİRME KARTI ──
        LinearLayout langCard = AppStyle.createCard(this);
        TextView secLang = AppStyle.createTextView(this, Localizer.localize("UYGULAMA & L\u0130SANS", "APP & LICENSE"), 13.0f, AppStyle.colorMuted, true);
        secLang.setPadding(0, 0, 0, AppStyle.dpToPx(this, 8));
        langCard.addView(secLang);

        // Each button gets its own SettingsActionTask, and the code 0 to 5 selects the action.
        // Only the first button in each card has no margin params.
        langCard.addView(AppStyle.createOutlinedButton(this, Localizer.localize("\ud83c\udf10 Dili De\u011fi\u015ftir (T\u00fcrk\u00e7e / English)", "Change Language"), new SettingsActionTask(this, 0)));
        langCard.addView(AppStyle.createOutlinedButton(this, Localizer.localize("\ud83d\udd11 Lisans & Cihaz Bilgisi", "License Info"), new SettingsActionTask(this, 1)), AppStyle.createMarginParams(10, 0, this, 55));

        langCard.addView(AppStyle.createOutlinedButton(this, "\ud83d\udd04 " + Localizer.localize("G\u00fcncellemeleri Denetle", "Check for Updates"), new SettingsActionTask(this, 2)), AppStyle.createMarginParams(10, 0, this, 55));

        LinearLayout.LayoutParams langCardParams = AppStyle.createMarginParams(12, 0, this, 55);
        contentLayout.addView(langCard, langCardParams);

        // ── 4. VERİTABANI YEDEKLEME & DIŞA/İÇE AKTARMA KARTI ──
        LinearLayout backupCard = AppStyle.createCard(this);
        TextView secBackup = AppStyle.createTextView(this, Localizer.localize("VER\u0130 YEDEKLEME & AKTARIM", "BACKUP & RESTORE"), 13.0f, AppStyle.colorMuted, true);
        secBackup.setPadding(0, 0, 0, AppStyle.dpToPx(this, 6));
        backupCard.addView(secBackup);

        TextView txtBackupDesc = AppStyle.createTextView(this, Localizer.localize(
            "Telefon de\u011fi\u015fimi veya g\u00fcvenlik i\u00e7in veritaban\u0131n\u0131z\u0131 JSON dosyas\u0131 olarak yedekleyebilir veya ba\u015fka cihazdaki yede\u011fi geri y\u00fckleyebilirsiniz.",
            "Backup or restore database."
        ), 12.0f, AppStyle.colorMuted, false);
        txtBackupDesc.setPadding(0, 0, 0, AppStyle.dpToPx(this, 10));
        backupCard.addView(txtBackupDesc);

        backupCard.addView(AppStyle.createOutlinedButton(this, "\ud83d\udcbe " + Localizer.localize("Veritaban\u0131n\u0131 Yedekle (JSON Payla\u015f)", "Export Backup (Share JSON)"), new SettingsActionTask(this, 3)));
        backupCard.addView(AppStyle.createOutlinedButton(this, "\ud83d\udce5 " + Localizer.localize("Yedekten Geri Y\u00fckle (JSON)", "Import Backup (JSON)"), new SettingsActionTask(this, 4)), AppStyle.createMarginParams(10, 0, this, 55));

        LinearLayout.LayoutParams backupCardParams = AppStyle.createMarginParams(12, 0, this, 55);
        contentLayout.addView(backupCard, backupCardParams);

        // ── 5. KAYDET BUTONU ──
        contentLayout.addView(
            AppStyle.createPrimaryButton(this, Localizer.localize("De\u011fi\u015fiklikleri Kaydet", "Save Changes"), new SettingsActionTask(this, 5)),
            AppStyle.createMarginParams(20, 0, this, 55)
        );

        // A ScrollView takes a single child, so all the cards live inside contentLayout.
        scrollView.addView(contentLayout);
        rootLayout.addView(scrollView);

        setContentView(rootLayout);
    }

    public final void saveSettings() {
        // Each field is trimmed before use, so input made only of whitespace counts as empty.
        String buildingName = StringsKt.trim((CharSequence) etBuildingName.getText().toString()).toString();
        String address = StringsKt.trim((CharSequence) etBuildingAddress.getText().toString()).toString();
        String managerName = StringsKt.trim((CharSequence) etManagerName.getText().toString()).toString();
        String managerPhone = StringsKt.trim((CharSequence) etManagerPhone.getText().toString()).toString();
        String iban = StringsKt.trim((CharSequence) etIban.getText().toString()).toString();
        // A decimal comma becomes a dot before parsing, so "5,5" parses as 5.5 instead of falling
        // back to 0.
        String lateFeeStr = StringsKt.trim((CharSequence) etLateFee.getText().toString()).toString().replace(',', '.');
        Double parsedRate = StringsKt.toDoubleOrNull(lateFeeStr);
        // Non-numeric, NaN or infinite input counts as no late fee; otherwise the rate is kept within 0..100 %
        double lateFeeRate = parsedRate != null && !parsedRate.isNaN() && !parsedRate.isInfinite() ? parsedRate : 0.0;
        // For example, 150 becomes 100.0, -2 becomes 0.0, and 5 stays 5.0.
        if (lateFeeRate < 0.0) {
            lateFeeRate = 0.0;
        } else if (lateFeeRate > 100.0) {
            lateFeeRate = 100.0;
        }

        // An empty name is replaced with a fixed default, so the stored building name is never
        // empty.
        if (buildingName.isEmpty()) {
            buildingName = "Huzur Apartman\u0131";
        }

        // Each key is written with its own editor and apply(). The values take effect in memory at
        // once and are written to disk in the background. The keys match the ones onCreate reads.
        getSharedPreferences("apartman_ayarlar", MODE_PRIVATE).edit().putString("bina_adi", StringsKt.trim((CharSequence) buildingName).toString()).apply();
        getSharedPreferences("apartman_ayarlar", MODE_PRIVATE).edit().putString("bina_adres", StringsKt.trim((CharSequence) address).toString()).apply();
        getSharedPreferences("apartman_ayarlar", MODE_PRIVATE).edit().putString("yonetici_adi", StringsKt.trim((CharSequence) managerName).toString()).apply();
        getSharedPreferences("apartman_ayarlar", MODE_PRIVATE).edit().putString("yonetici_tel", StringsKt.trim((CharSequence) managerPhone).toString()).apply();
        // Only this stored copy of the IBAN is normalised: spaces are removed and the text is
        // uppercased with Locale.ROOT, so a Turkish default locale does not map "i" to a dotted
        // capital. For example, "tr12 0006" becomes "TR120006". The database call below receives
        // the trimmed text unchanged.
        getSharedPreferences("apartman_ayarlar", MODE_PRIVATE).edit().putString("iban", StringsKt.trim((CharSequence) iban).toString().replace(" ", "").toUpperCase(Locale.ROOT)).apply();
        getSharedPreferences("apartman_ayarlar", MODE_PRIVATE).edit().putString("gecikme_orani", String.valueOf(lateFeeRate)).apply();
        // The late fee counts as active only when the clamped rate is above zero, so entering 0, a
        // negative number or non-numeric text turns it off.
        getSharedPreferences("apartman_ayarlar", MODE_PRIVATE).edit().putBoolean("gecikme_aktif", lateFeeRate > 0.0).apply();

        // The building record gets the same values, including the clamped rate, so it matches what
        // was just stored.
        ApartmentDatabase.updateBuilding(ApartmentDatabase.Companion.get(this), buildingName, address, managerName, managerPhone, iban, lateFeeRate);

        // The screen closes only after both the preferences and the database update have been
        // issued.
        finish();
    }

    @Override
    public final void onDestroy() {
        // The null check is needed because a dialog exists only if something assigned one.
        // Clearing the field afterwards releases the dialog along with the destroyed activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }
}
