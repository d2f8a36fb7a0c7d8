/*
 * Builds the home screen in a fixed order: a licence line, an empty dashboard box, four menu
 * buttons, seven feature tiles in rows of two, and a row of four text links. onCreate only lays
 * out the views. onResume fills the licence line and, once the KVKK consent is stored, the
 * dashboard, so both pick up changes made on other screens. The licence check starts on a
 * background thread at creation, and the update check and the signing-certificate check run right
 * after it. consentDialog is kept so showConsent can avoid stacking dialogs and onDestroy can
 * dismiss it.
 */
package com.bradetor.apartmankolay;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.apartment.ActionClickListener2;
import app.apartment.ApartmentDatabase;
import app.apartment.AppStyle;
import app.apartment.BuildingSummary;
import app.apartment.MainDialogClickListener;
import app.apartment.MainDismissListener;
import app.apartment.MenuClickListener;
import app.apartment.MenuNavigator;
import app.apartment.NetworkHelper;
import app.apartment.SigningCertificates;

import kotlin.Triple;

import localization.Localizer;
import money.MoneyFormat;
import ui.ActiveDialog;
import ui.AlertBuilder;
import ui.BaseActivity;

/**
 * The launcher: the building's figures, the licence state and the way to every other screen.
 * The figures wait for the KVKK consent, which is asked on each resume until it is stored.
 */
public final class MainActivity extends BaseActivity {
    public static final int DEFAULT_ZERO = 0;
    public LinearLayout dashboardBox;
    public TextView licenseText;
    /**
     * Holds the consent dialog while it exists; it is null before the first prompt and after
     * onDestroy.
     */
    public ActiveDialog consentDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout header = AppStyle.createTopBar(this, Localizer.pick("Apartman Yönetimi Kolay", "Apartment Manager"), null, null, null);
        LinearLayout content = AppStyle.setScreen(this, header);
        licenseText = AppStyle.createTextView(this, "", 13.0f, AppStyle.colorMuted, true);
        licenseText.setPadding(0, 0, 0, AppStyle.dpToPx(this, 10));
        content.addView(licenseText);
        // A holder that renderDashboard clears and refills, so the summary card keeps its place
        // above the buttons.
        dashboardBox = new LinearLayout(this);
        dashboardBox.setOrientation(LinearLayout.VERTICAL);
        content.addView(dashboardBox);

        String[] menu = {
                Localizer.pick("🏠 Daireler & Sakinler", "🏠 Flats & Residents"),
                Localizer.pick("📅 Dönemler & Aidat", "📅 Periods & Dues"),
                Localizer.pick("💵 Tahsilatlar", "💵 Collections"),
                Localizer.pick("🧾 Giderler & Ortak Faturalar", "🧾 Expenses & Shared Bills")};
        for (int i = 0; i < menu.length; i++) {
            // The first entry becomes the primary button and the rest are outlined. MenuNavigator
            // gets i + 1, so the four buttons carry codes 1 to 4, and code 0 is used only by the
            // licence thread below.
            Button button = i == 0 ? AppStyle.createPrimaryButton(this, menu[i], new MenuNavigator(this, 1))
                    : AppStyle.createOutlinedButton(this, menu[i], new MenuNavigator(this, i + 1));
            content.addView(button, AppStyle.createMarginParams(10, 0, this, 55));
        }

        Object[][] tiles = {
                {"📊", Localizer.pick("Raporlar & PDF", "Reports & PDF"), ReportsActivity.class},
                {"💧", Localizer.pick("Sayaç Okumaları", "Meter Readings"), MetersActivity.class},
                {"🗳️", Localizer.pick("Anketler", "Polls"), PollsActivity.class},
                {"🔧", Localizer.pick("Tamirat & Teklifler", "Repairs & Quotes"), RepairsActivity.class},
                {"👥", Localizer.pick("Genel Kurul", "General Meetings"), AssemblyActivity.class},
                {"📋", Localizer.pick("İşletme Projesi", "Yearly Budget"), BudgetProjectActivity.class},
                {"📢", Localizer.pick("Duyurular", "Announcements"), AnnouncementsActivity.class}};
        // Stays null only until i = 0, which is even and so creates the first row before any tile
        // is added.
        LinearLayout tileRow = null;
        for (int i = 0; i < tiles.length; i++) {
            // Even indexes open a new row, so seven tiles give four rows. The last row holds one
            // tile, which fills the row's width because it is the only weighted child.
            if (i % 2 == 0) {
                tileRow = new LinearLayout(this);
                tileRow.setOrientation(LinearLayout.HORIZONTAL);
                content.addView(tileRow, AppStyle.createMarginParams(10, 0, this, 55));
            }
            LinearLayout tile = AppStyle.createCard(this);
            tile.setGravity(Gravity.CENTER);
            tile.addView(AppStyle.createTextView(this, (String) tiles[i][0], 22.0f, AppStyle.colorText, false));
            tile.addView(AppStyle.createTextView(this, (String) tiles[i][1], 13.5f, AppStyle.colorText, true));
            // The listener gets this tile's emoji, title and activity class as a Triple, with code
            // 3.
            tile.setOnClickListener(new ActionClickListener2(this, new Triple(tiles[i][0], tiles[i][1], tiles[i][2]), 3));
            // Width 0 with weight 1 splits each row evenly between its tiles.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            // Only the right-hand tile gets a 10 dp left margin, which makes the gap between the
            // two tiles.
            params.setMargins(i % 2 == 0 ? 0 : AppStyle.dpToPx(this, 10), 0, 0, 0);
            tileRow.addView(tile, params);
        }

        String[] links = {Localizer.pick("🔑 Lisans", "🔑 License"), Localizer.pick("❓ Yardım", "❓ Help"),
                Localizer.pick("⚙️ Ayarlar", "⚙️ Settings"), Localizer.pick("🛠️ Demirbaş", "🛠️ Fixtures")};
        LinearLayout linkRow = new LinearLayout(this);
        linkRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < links.length; i++) {
            TextView link = AppStyle.createTextView(this, links[i], 13.0f, AppStyle.colorBlue, true);
            link.setGravity(Gravity.CENTER);
            // Each link's index, 0 to 3, is the code MenuClickListener gets, in the order Licence,
            // Help, Settings, Fixtures.
            link.setOnClickListener(new MenuClickListener(this, i));
            linkRow.addView(link, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        content.addView(linkRow, AppStyle.createMarginParams(18, 0, this, 55));

        // The licence check is a blocking request, so it runs on its own thread; renderLicense
        // follows on the UI thread.
        new Thread(new MenuNavigator(this, 0)::invoke).start();
        NetworkHelper.checkForUpdates(this, false);
        showUnsupportedDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so a licence changed on the licence screen shows when the
        // user comes back.
        renderLicense();
        // The stored consent is a long, and 0 or no value means none was given. In that case the
        // dashboard is not built, and the figures stay hidden until consent is stored.
        if (getSharedPreferences("apartman_ayarlar", 0).getLong("kvkk_onay", 0L) == 0L) {
            showConsent();
            return;
        }
        renderDashboard();
    }

    @Override
    public final void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the activity's window.
        super.onDestroy();
        if (consentDialog != null) {
            consentDialog.dismiss();
            consentDialog = null;
        }
    }

    public final void renderLicense() {
        licenseText.setText("🔑 " + LicenseActivity.statusLabel(this));
    }

    public final void renderDashboard() {
        // Cleared first because onResume calls this every time; without the clear, each return
        // would add another card.
        dashboardBox.removeAllViews();
        BuildingSummary s = ApartmentDatabase.Companion.getInstance(this).getDashboardSummary();
        LinearLayout card = AppStyle.createCard(this);
        card.addView(AppStyle.createTextView(this, Localizer.pick("BİNA ÖZETİ", "BUILDING SUMMARY"), 13.0f, AppStyle.colorMuted, true));
        // Each row is a label and a value. Money fields are kuruş turned into text by MoneyFormat,
        // e.g. 125000 shows as 1.250,00 ₺. The debt row joins a count and a sum, such as "3 /
        // 1.250,00 ₺".
        String[][] rows = {
                {Localizer.pick("Daire Sayısı", "Flats"), String.valueOf(s.totalFlats)},
                {Localizer.pick("Borçlu Daire", "Flats in Debt"), s.flatsWithDebtCount + " / " + MoneyFormat.format(s.totalReceivablesKurus)},
                {Localizer.pick("Toplam Kasa + Banka", "Cash + Bank"), MoneyFormat.format(s.cashBalanceKurus)},
                {Localizer.pick("• Nakit Kasa", "• Cash"), MoneyFormat.format(s.cashInHandKurus)},
                {Localizer.pick("• Banka", "• Bank"), MoneyFormat.format(s.bankAccountKurus)},
                {Localizer.pick("Bu Ayki Giderler", "This Month's Expenses"), MoneyFormat.format(s.currentMonthExpensesKurus)},
                {Localizer.pick("Açık Tamirler", "Open Repairs"), String.valueOf(s.activeRepairsCount)},
                {Localizer.pick("14 Gün İçinde Bakım", "Service Due in 14 Days"), String.valueOf(s.fixturesDueServiceCount)}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(this);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setPadding(0, AppStyle.dpToPx(this, 6), 0, 0);
            TextView label = AppStyle.createTextView(this, row[0], 14.0f, AppStyle.colorText, false);
            androidx.activity.g_2.l(0, -2, 1.0f, label);
            line.addView(label);
            line.addView(AppStyle.createTextView(this, row[1], 14.0f, AppStyle.colorText, true));
            card.addView(line);
        }
        dashboardBox.addView(card, AppStyle.createMarginParams(0, 6, this, 23));
    }

    /** Asks the KVKK consent once at a time; accepting stores it and shows the figures. */
    public final void showConsent() {
        // onResume may run again while the prompt is open; this guard stops a second dialog from
        // stacking on the first.
        if (consentDialog != null && consentDialog.dialog.isShowing()) {
            return;
        }
        AlertBuilder builder = new AlertBuilder(this);
        builder.params.title = Localizer.pick("Kişisel Verilerin Korunması (KVKK)", "Personal Data (KVKK)");
        builder.params.message = Localizer.pick("Bu uygulamaya gireceğiniz sakin adları, telefonları ve borç bilgileri yalnızca bu cihazda saklanır. Bu verileri 6698 sayılı KVKK'ya uygun işlemek ve paylaşmak yöneticinin sorumluluğundadır. Devam etmek için onaylayınız.", "Resident names, phone numbers and dues you enter are stored only on this device. Processing and sharing them lawfully (KVKK) is the manager's responsibility. Accept to continue.");
        // Not cancelable, so neither back nor a touch outside can close it without a choice.
        builder.params.cancelable = false;
        builder.setPositiveButton(Localizer.pick("Kabul Ediyorum", "I Accept"), new MainDialogClickListener(this, 3));
        // Exit uses code 0, the same code as the Close button of the unsupported-device dialog.
        builder.setNegativeButton(Localizer.pick("Çıkış", "Exit"), new MainDialogClickListener(this, 0));
        builder.setNeutralButton(Localizer.pick("Web Sitesi", "Website"), new MainDialogClickListener(this, 2));
        // Kept in consentDialog so the guard above and onDestroy can reach it.
        consentDialog = builder.show();
    }

    /** A build whose signing certificate is not ours may not run; the dialog closes the app. */
    public final void showUnsupportedDevice() {
        String hash = SigningCertificates.getSigningCertificateHash(this);
        // When the hash is null, the check is skipped and no dialog is shown.
        if (hash == null || SigningCertificates.validSigningHashes.contains(hash)) {
            return;
        }
        AlertBuilder builder = new AlertBuilder(this);
        builder.params.title = Localizer.pick("Desteklenmeyen Cihaz", "Unsupported Device");
        builder.params.message = Localizer.pick("Uygulama bu cihazda çalışamıyor. Durumu WhatsApp ile bildirebilirsiniz.", "The app cannot run on this device. You can report it on WhatsApp.");
        builder.setPositiveButton(Localizer.pick("Bildir", "Report"), new MainDialogClickListener(this, 1));
        builder.setNegativeButton(Localizer.pick("Kapat", "Close"), new MainDialogClickListener(this, 0));
        // create is used instead of show so the dismiss listener is attached before the dialog
        // appears. The dialog stays cancelable, so pressing back also reaches that listener.
        ActiveDialog dialog = builder.create();
        dialog.dialog.setOnDismissListener(new MainDismissListener(this));
        dialog.show();
    }
}
