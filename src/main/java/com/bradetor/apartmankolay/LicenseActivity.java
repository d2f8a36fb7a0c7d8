/*
 * Shows the licence state and the device code on a card, with four actions below it: activate a
 * typed key, refresh the status, copy the device code, or request a licence on WhatsApp. onCreate
 * only builds the top bar and passes the content area to renderContent. renderContent builds
 * everything below the bar and can run again to rebuild it. statusLabel is static, and
 * MainActivity also uses it for its own licence line.
 */
package com.bradetor.apartmankolay;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.apartment.AppStyle;
import app.apartment.LicenseHelper;
import app.apartment.LicenseManager;
import app.apartment.LicenseState;
import app.apartment.LicenseTask;
import app.apartment.LicenseVerifier;
import app.apartment.NavigationClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import localization.Localizer;
import ui.BaseActivity;

/**
 * The licence state of this device, its device code, and the ways to refresh, activate or ask for
 * a licence. Only the licence server can make a reply that the app accepts.
 */
public final class LicenseActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    public boolean statusCheckStarted;
    public EditText keyInput;
    public LinearLayout contentBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentBox = AppStyle.setScreen(this, AppStyle.createTopBar(this, Localizer.pick("Lisans & Cihaz Bilgisi", "License & Device"), new NavigationClickListener(2, this), null, null));
        renderContent();
    }

    /**
     * Clears contentBox first, so a repeated call replaces the views instead of stacking them.
     * keyInput is a new EditText each time, so the field holds only the latest input and any typed
     * key is lost on rebuild.
     */
    public final void renderContent() {
        contentBox.removeAllViews();
        // Read once per render and passed to the card and to both the copy and the WhatsApp tasks,
        // so all three show the same code.
        String deviceCode = LicenseHelper.deviceCode(this);
        LinearLayout card = AppStyle.createCard(this);
        card.addView(AppStyle.createTextView(this, statusLabel(this), 17.0f, AppStyle.colorNavy, true));
        LicenseState state = LicenseManager.loadCachedLicense(this);
        // With no cached licence, the verified-until line is left out.
        if (state != null) {
            // Date reads state.exp as epoch milliseconds; Locale.US keeps the digits ASCII
            // whatever the device locale.
            String until = new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(state.exp));
            card.addView(AppStyle.createTextView(this, Localizer.pick("Son doğrulama geçerliliği: ", "Verified until: ") + until, 13.0f, AppStyle.colorMuted, false));
        }
        card.addView(AppStyle.createTextView(this, Localizer.pick("Cihaz Kodu: ", "Device Code: ") + deviceCode, 15.0f, AppStyle.colorText, true));
        contentBox.addView(card, AppStyle.createMarginParams(0, 12, this, 23));

        keyInput = new EditText(this);
        keyInput.setHint(Localizer.pick("Lisans Anahtarı", "License Key"));
        keyInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        contentBox.addView(keyInput);
        // Activate and refresh share LicenseVerifier and are told apart by mode 1 and mode 0.
        contentBox.addView(AppStyle.createPrimaryButton(this, Localizer.pick("Lisansı Etkinleştir", "Activate License"), new LicenseVerifier(this, 1)), AppStyle.createMarginParams(8, 0, this, 55));
        contentBox.addView(AppStyle.createOutlinedButton(this, Localizer.pick("🔄 Lisans Durumunu Yenile", "🔄 Refresh Status"), new LicenseVerifier(this, 0)), AppStyle.createMarginParams(10, 0, this, 55));
        contentBox.addView(AppStyle.createOutlinedButton(this, Localizer.pick("📋 Cihaz Kodunu Kopyala", "📋 Copy Device Code"), new LicenseTask(this, deviceCode, 0)), AppStyle.createMarginParams(10, 0, this, 55));
        contentBox.addView(AppStyle.createAmberButton(this, Localizer.pick("💬 WhatsApp ile Lisans İste", "💬 Request License on WhatsApp"), new LicenseTask(deviceCode, this)), AppStyle.createMarginParams(10, 0, this, 55));
    }

    /** The licence state in words, with the trial days left or the reason it is not valid. */
    public static String statusLabel(BaseActivity activity) {
        // Any status other than the three named ones, including one that could not be checked,
        // falls to the default text.
        switch (LicenseHelper.LICENSE.licenseStatus(activity)) {
            case LICENSED:
                return Localizer.pick("Lisanslı sürüm", "Licensed");
            case TRIAL:
                // The day count is read only in the trial case; for example, 5 gives "Trial: 5
                // days left".
                int days = LicenseHelper.LICENSE.trialDaysLeft(activity);
                return Localizer.pick("Deneme sürümü: " + days + " gün kaldı", "Trial: " + days + " days left");
            case EXPIRED:
                return Localizer.pick("Deneme süresi doldu", "Trial has ended");
            default:
                return Localizer.pick("Lisans doğrulanamadı (internet gerekli)", "License not verified (internet needed)");
        }
    }

    /** The text for a result code of LicenseManager.postLicenseRequest other than success. */
    public static String errorMessage(String code) {
        // code must not be null, since equals is called on it.
        if (code.equals("network")) {
            return Localizer.pick("Lisans sunucusuna bağlanılamadı. İnternet bağlantınızı kontrol edin.", "Could not reach the license server. Check your connection.");
        }
        if (code.equals("bad_signature")) {
            return Localizer.pick("Sunucu yanıtı doğrulanamadı.", "The server reply could not be verified.");
        }
        // Drops the five-character prefix, so http_503 becomes "Server error (503)".
        if (code.startsWith("http_")) {
            return Localizer.pick("Sunucu hatası (" + code.substring(5) + ")", "Server error (" + code.substring(5) + ")");
        }
        // Any other code is shown as the server sent it, after the label.
        return Localizer.pick("Lisans sunucusu: ", "License server: ") + code;
    }
}
