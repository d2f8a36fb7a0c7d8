/*
 * Covers what MainActivity does at start-up: the consent notice, the signing-certificate check,
 * the background licence and update checks, the dashboard figures, and the buttons that open every
 * other screen. Ui.consentGiven skips the notice in tests that are about something else. The
 * licence and update tests start a Stub server, point a system property at it, and restore the
 * unreachable local address in finally, so no other test reaches a closed stub. Screens that get
 * started are read from Robolectric's intent record, not really launched.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import app.apartment.ApartmentDatabase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

public class MainActivityTest extends AppCase {
    @Test
    public void everyScreenOpensFromTheMainScreen() {
        Ui.consentGiven();
        MainActivity main = Ui.start(MainActivity.class);
        Object[][] controls = {
                {"Daireler", ApartmentsActivity.class}, {"Dönemler", PeriodsActivity.class},
                {"Tahsilatlar", CollectionsActivity.class}, {"Giderler & Ortak Faturalar", ExpensesActivity.class},
                {"🔑 Lisans", LicenseActivity.class}, {"❓ Yardım", HelpActivity.class},
                {"⚙️ Ayarlar", SettingsActivity.class}, {"🛠️ Demirbaş", FixturesActivity.class},
                {"Raporlar", ReportsActivity.class}, {"Sayaç", MetersActivity.class},
                {"Anketler", PollsActivity.class}, {"Tamirat", RepairsActivity.class},
                {"Genel Kurul", AssemblyActivity.class}, {"İşletme Projesi", BudgetProjectActivity.class},
                {"Duyurular", AnnouncementsActivity.class}};
        // Each caption must start its own screen. That intent is then used to build and set up the
        // screen, so a screen that fails on its own launch intent fails this test too.
        for (Object[] control : controls) {
            Ui.click(main, (String) control[0]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(control[0].toString(), ((Class<?>) control[1]).getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(((Class<?>) control[1]).asSubclass(Activity.class), started).setup();
            Ui.idle();
        }
    }

    @Test
    public void dashboardShowsTheFiguresAndFollowsChanges() {
        Ui.consentGiven();
        ApartmentDatabase db = db();
        ApartmentDatabase.addFlat(db, "1", "1", "Ali", "", "", 1, 1.0, 150000L, null, 0x200);
        ApartmentDatabase.addFlat(db, "2", "1", "Ayşe", "", "", 1, 1.0, 0L, null, 0x200);
        // The payment goes to the first listed flat, flat 1, which lowers its 150000 kuruş debt to
        // 100000.
        ApartmentDatabase.addPayment(db, db.listFlats(db, 1L, null, 2).get(0).id, 50000L, "NAKIT", "NAKIT", "", "");
        ApartmentDatabase.addExpense(db, null, "TEMIZLIK", "Merdiven", 20000L, "", null, true, 0x122);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String shown = Ui.text(controller.get());
        // Expected figures: 2 flats; 1 debtor owing 150000 − 50000 = 100000 kuruş (1.000,00 ₺);
        // cash of 50000 paid in less 20000 spent, which is 30000 kuruş; and 20000 kuruş spent this
        // month.
        assertTrue(shown, shown.contains("Daire Sayısı\n2\n"));
        assertTrue(shown, shown.contains("Borçlu Daire\n1 / 1.000,00 ₺\n"));
        assertTrue(shown, shown.contains("Toplam Kasa + Banka\n300,00 ₺\n"));
        assertTrue(shown, shown.contains("Bu Ayki Giderler\n200,00 ₺\n"));

        ApartmentDatabase.addFlat(db, "3", "2", "Can", "", "", 1, 1.0, 1000L, null, 0x200);
        // Pausing and resuming must reload the figures. The third flat gives 3 flats and 2 debtors
        // owing 100000 + 1000 = 101000 kuruş.
        controller.pause().resume();
        shown = Ui.text(controller.get());
        assertTrue(shown, shown.contains("Daire Sayısı\n3\n"));
        assertTrue(shown, shown.contains("Borçlu Daire\n2 / 1.010,00 ₺\n"));
    }

    @Test
    public void consentIsAskedUntilAcceptedThenTheDashboardShows() {
        MainActivity main = Ui.start(MainActivity.class);
        // Until the notice is accepted the dashboard stays hidden. Accepting stores a nonzero
        // kvkk_onay value and then shows the dashboard.
        assertTrue(Ui.dialogText().contains("KVKK"));
        assertFalse(Ui.text(main).contains("BİNA ÖZETİ"));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertNotEquals(0L, main.getSharedPreferences("apartman_ayarlar", 0).getLong("kvkk_onay", 0L));
        assertTrue(Ui.text(main).contains("BİNA ÖZETİ"));
    }

    @Test
    public void decliningTheNoticeClosesTheApp() {
        MainActivity main = Ui.start(MainActivity.class);
        Ui.press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theProductSiteOpensFromTheNotice() {
        MainActivity main = Ui.start(MainActivity.class);
        // The notice's neutral button opens the product site in a viewer.
        Ui.press(AlertDialog.BUTTON_NEUTRAL);
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://vendor.example/software/apartman/", site.getDataString());
    }

    @Test
    public void anUnknownSigningCertificateIsReportedAndClosesTheApp() {
        Ui.consentGiven();
        // Robolectric's mutable package info lets the test replace the app's signing certificate
        // with a three-byte one that matches nothing.
        PackageInfo info = shadowOf(Ui.app().getPackageManager()).getInternalMutablePackageInfo(Ui.app().getPackageName());
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(signing)).setSignatures(new Signature[]{new Signature(new byte[]{1, 2, 3})});
        info.signingInfo = signing;

        MainActivity main = Ui.start(MainActivity.class);
        assertTrue(Ui.dialogText().contains("Desteklenmeyen Cihaz"));
        // Confirming the warning opens a WhatsApp report and also finishes the screen.
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        Intent report = shadowOf(main).getNextStartedActivity();
        assertTrue(report.getDataString(), report.getDataString().startsWith("https://wa.me/905550000000?text="));
        assertTrue(main.isFinishing());

        // A second launch shows the warning again. Cancelling it, instead of pressing its button,
        // closes the app as well.
        MainActivity again = Ui.start(MainActivity.class);
        Ui.dialog().cancel();
        Ui.idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theLicenceIsCheckedInTheBackgroundAndTheStateShownAgain() throws Exception {
        try (Stub server = Stub.start("LicenseServer.java")) {
            System.setProperty("apartman.license.url", server.url("/api/apartman"));
            // Only created, never resumed: the state can appear only through the check's refresh.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
            Ui.waitFor(() -> main.licenseText.getText().length() > 0);
            // The first request is a check that names the AYK- device code. The stub refuses it,
            // so the offline text is what gets filled in.
            assertTrue(server.requests.get(0), server.requests.get(0).startsWith("POST /api/apartman/check {\"d\":\"AYK-"));
            assertEquals("🔑 Lisans doğrulanamadı (internet gerekli)", main.licenseText.getText().toString());
        } finally {
            System.setProperty("apartman.license.url", "http://127.0.0.1:9/api/apartman");
        }
    }

    @Test
    public void theUpdateCheckRunsOnceAtStartAndIsSilentWithoutANewerVersion() throws Exception {
        Ui.consentGiven();
        File apk = File.createTempFile("ApartmanKolay", ".apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        // The stub serves a small temporary file alongside the version reply; only the version
        // reply is exercised in this test.
        try (Stub server = Stub.start("UpdateServer.java", "1", "1.0", "0", apk.getPath())) {
            System.setProperty("apartman.update.url", server.url("/software/apartman/guncelleme/version.json"));
            Ui.start(MainActivity.class);
            // After the single request, the sleep and idle give any dialog the reply would post
            // time to appear before the null check.
            Ui.waitFor(() -> server.requests.size() == 1);
            Thread.sleep(200);
            Ui.idle();
            assertNull(Ui.dialog());
            // Starting the screen again must not ask again, so the request count stays at 1.
            Ui.start(MainActivity.class);
            Thread.sleep(300);
            assertEquals(1, server.requests.size());
        } finally {
            System.setProperty("apartman.update.url", "http://127.0.0.1:9/software/apartman/guncelleme/version.json");
        }
    }

    @Test
    public void theUpdateCheckAtStartOffersANewerVersion() throws Exception {
        Ui.consentGiven();
        File apk = File.createTempFile("ApartmanKolay", ".apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        // Advertising 2 and 1.1 instead of 1 and 1.0 makes the start-up check offer version 1.1 in
        // a dialog.
        try (Stub server = Stub.start("UpdateServer.java", "2", "1.1", "0", apk.getPath())) {
            System.setProperty("apartman.update.url", server.url("/software/apartman/guncelleme/version.json"));
            Ui.start(MainActivity.class);
            Ui.waitFor(() -> Ui.dialog() != null);
            assertTrue(Ui.dialogText(), Ui.dialogText().contains("Yeni sürüm: 1.1"));
        } finally {
            System.setProperty("apartman.update.url", "http://127.0.0.1:9/software/apartman/guncelleme/version.json");
        }
    }
}
