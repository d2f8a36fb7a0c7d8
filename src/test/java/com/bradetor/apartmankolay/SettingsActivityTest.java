/*
 * Covers the settings screen. It checks that building details are saved to shared preferences and
 * to the database, that the language switch restarts the process, and that the licence screen
 * opens. It also covers exporting and restoring a JSON backup and the update check with its
 * download and install hand-off. Update tests run a local stub server and point the app at it
 * through the apartman.update.url system property. The After method sets that property back to an
 * address where nothing answers, so a stub URL never leaks into the next test. Each stub serves a
 * version code, a minimum code and an APK file, and the installed build acts as code 1.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import app.apartment.ApartmentDatabase;
import app.apartment.Building;
import app.apartment.Flat;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import localization.Localizer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends AppCase {
    /**
     * Path of the version file on the stub; any other path gets a 404, as the manual-check test
     * shows.
     */
    private static final String UPDATES = "/software/apartman/guncelleme/version.json";

    @After
    public void serversBack() {
        System.setProperty("apartman.update.url", "http://127.0.0.1:9" + UPDATES);
    }

    /**
     * Starts a stub with the given version code and minimum code, serving the given file, and aims
     * the app at it. Callers close it with try-with-resources so the server stops at the end of
     * each case.
     */
    private static Stub updates(String code, String minCode, File apk) throws Exception {
        Stub stub = Stub.start("UpdateServer.java", code, "1.1", minCode, apk.getPath());
        System.setProperty("apartman.update.url", stub.url(UPDATES));
        return stub;
    }

    /**
     * Writes 200000 zero bytes; the download test checks that exactly this many arrive.
     */
    private static File apk() throws Exception {
        File apk = File.createTempFile("ApartmanKolay", ".apk");
        Files.write(apk.toPath(), new byte[200000]);
        return apk;
    }

    /**
     * The order matches the values array in the first test: name, address, manager, phone, IBAN
     * and late-fee rate.
     */
    private static List<EditText> fields(SettingsActivity screen) {
        return java.util.Arrays.asList(screen.etBuildingName, screen.etBuildingAddress, screen.etManagerName, screen.etManagerPhone, screen.etIban, screen.etLateFee);
    }

    @Test
    public void theSettingsAreSavedToPrefsAndTheBuildingAndUsedElsewhere() {
        SettingsActivity screen = Ui.start(SettingsActivity.class);
        String[] values = {"Güneş Sitesi", "Çiçek Sok. 5", "Ayşe Yönetici", "05001112233", "tr12 0001 ab", "7,5"};
        for (int i = 0; i < values.length; i++) {
            fields(screen).get(i).setText(values[i]);
        }
        // Saving closes the screen and writes the fields both to the apartman_ayarlar preferences
        // and to the building row.
        Ui.click(screen, "Değişiklikleri Kaydet");
        assertTrue(screen.isFinishing());
        android.content.SharedPreferences prefs = screen.getSharedPreferences("apartman_ayarlar", 0);
        assertEquals("Güneş Sitesi", prefs.getString("bina_adi", ""));
        // The IBAN is stored without spaces and in upper case, so tr12 0001 ab becomes TR120001AB.
        assertEquals("TR120001AB", prefs.getString("iban", ""));
        // A comma decimal is turned into a dot before storing, so 7,5 becomes 7.5.
        assertEquals("7.5", prefs.getString("gecikme_orani", ""));
        Building building = db().getBuilding();
        assertEquals("Güneş Sitesi", building.name);
        assertEquals("Ayşe Yönetici", building.managerName);

        // A fresh screen loads the saved values back into its fields.
        SettingsActivity again = Ui.start(SettingsActivity.class);
        assertEquals("Güneş Sitesi", again.etBuildingName.getText().toString());
        again.etBuildingName.setText("");
        again.etLateFee.setText("500");
        // Leaving with the back arrow also saves. The emptied name falls back to the default
        // building name, and the rate of 500 is capped at 100.0.
        Ui.click(again, "←");
        assertTrue(again.isFinishing());
        assertEquals("Huzur Apartmanı", prefs.getString("bina_adi", ""));
        assertEquals("100.0", prefs.getString("gecikme_orani", ""));

        flat("1", "Ali", "", "", 100L);
        // The step above replaced the name, so it is put back here. The account slip shared from
        // the flats screen must then carry it, which shows that other screens read this
        // preference.
        prefs.edit().putString("bina_adi", "Güneş Sitesi").commit();
        ApartmentsActivity flats = Ui.start(ApartmentsActivity.class);
        Ui.click(flats, "1");
        Ui.tap("Hesap Pusulası");
        // The neutral button on the account slip dialog is the one that shares it.
        Ui.press(AlertDialog.BUTTON_NEUTRAL);
        Intent share = shadowOf(flats).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Güneş Sitesi"));
    }

    @Test
    public void theLanguageToggleStoresTheOtherLanguageAndRestartsTheAppInIt() {
        SettingsActivity screen = Ui.start(SettingsActivity.class);
        // From the default language the toggle stores 2. The restart is posted with a delay, so
        // the looper is advanced 500 ms before the restart intent and the process kill can be
        // seen.
        Ui.click(screen, "Dili Değiştir");
        assertEquals(2, screen.getSharedPreferences("apartman_ayarlar", 0).getInt("dil", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        ((App) Ui.app()).onCreate();
        assertEquals("English", Localizer.pick("Türkçe", "English"));

        SettingsActivity english = Ui.start(SettingsActivity.class);
        // The button label is now in English, and toggling again stores 1.
        Ui.click(english, "Change Language");
        assertEquals(1, english.getSharedPreferences("apartman_ayarlar", 0).getInt("dil", 0));
        ((App) Ui.app()).onCreate();
        assertEquals("Türkçe", Localizer.pick("Türkçe", "English"));
    }

    @Test
    public void theLicenceScreenOpensFromSettings() {
        SettingsActivity screen = Ui.start(SettingsActivity.class);
        Ui.click(screen, "Lisans & Cihaz Bilgisi");
        assertEquals(LicenseActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBackupIsExportedAfterTheNoticeAndSharedThroughTheFileProvider() throws Exception {
        flat("1", "Ali", "", "0532", 100L);
        SettingsActivity screen = Ui.start(SettingsActivity.class);
        // The export first shows a personal-data notice, and only its positive button goes on to
        // write and share the file.
        Ui.click(screen, "Veritabanını Yedekle");
        assertTrue(Ui.dialogText().contains("Kişisel Veri Uyarısı (KVKK)"));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/json", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bradetor.apartmankolay.files", uri.getAuthority());
        // The backup goes to the app's external files folder under a name starting with
        // apartman_yedek_. It is shared as JSON through the app's file provider.
        File[] backups = screen.getExternalFilesDir(null).listFiles((dir, name) -> name.startsWith("apartman_yedek_"));
        assertEquals(1, backups.length);
        assertTrue(new String(Files.readAllBytes(backups[0].toPath()), "UTF-8").contains("\"Ali\""));
    }

    @Test
    public void aBackupIsRestoredFromPastedJsonAndBadJsonIsRefused() {
        SettingsActivity screen = Ui.start(SettingsActivity.class);
        Ui.click(screen, "Yedekten Geri Yükle");
        // An empty paste is refused before any parsing, and the restore dialog has to be opened
        // again after each refusal.
        Ui.submit("");
        assertTrue(Ui.dialogText().contains("Lütfen JSON metnini yapıştırın."));
        Ui.click(screen, "Yedekten Geri Yükle");
        // Text that is not valid JSON gives the read error message.
        Ui.submit("{ bozuk");
        assertTrue(Ui.dialogText().contains("Yedek dosyası okunamadı veya biçim geçersiz."));
        Ui.click(screen, "Yedekten Geri Yükle");
        // A minimal backup with only the building name, the address and one flat's number and
        // owner is accepted. The restored name shows in the open screen's field straight away.
        Ui.submit("{\"building\": {\"name\": \"Deniz Apt\", \"address\": \"Sahil\"}, \"flats\": [{\"no\": \"7\", \"ownerName\": \"Zeynep\"}]}");
        assertTrue(Ui.dialogText().contains("Yedek veriler başarıyla aktarıldı."));
        assertEquals("Zeynep", ApartmentDatabase.listFlats(db(), 1L, null, 2).get(0).ownerName);
        assertEquals("Deniz Apt", screen.etBuildingName.getText().toString());
    }

    @Test
    public void theBackupRoundTripKeepsTheBuildingAndTheFlats() throws Exception {
        ApartmentDatabase.updateBuilding(db(), "Çınar Apt", "Ada Sok.", "Mehmet", "0555", "TR99", 5.0);
        ApartmentDatabase.addFlat(db(), "2A", "2", "Öz", "Kiracı", "0544", 3, 1.5, 12345L, "not", 0);
        // exportBackup returns the file it wrote. Its text is kept, then the flats and building
        // are wiped, so only the restore can bring them back.
        String json = new String(Files.readAllBytes(db().exportBackup(Ui.app()).toPath()), "UTF-8");
        db().getWritableDatabase().execSQL("DELETE FROM daire");
        ApartmentDatabase.updateBuilding(db(), "Boş", "", "", "", "", 0.0);
        SettingsActivity screen = Ui.start(SettingsActivity.class);
        Ui.click(screen, "Yedekten Geri Yükle");
        Ui.submit(json);
        Flat f = ApartmentDatabase.listFlats(db(), 1L, null, 2).get(0);
        // All flat fields are compared as one joined string, so a single field lost in the round
        // trip fails the test and both full values are shown.
        assertEquals("2A|2|Öz|Kiracı|0544|3|1.5|12345|not", f.no + "|" + f.floor + "|" + f.ownerName + "|" + f.tenantName + "|" + f.phone + "|" + f.landShare + "|" + f.coefficient + "|" + f.openingDebtKurus + "|" + f.notes);
        Building b = db().getBuilding();
        // The late-fee rate is left out of this comparison.
        assertEquals("Çınar Apt|Ada Sok.|Mehmet|0555|TR99", b.name + "|" + b.address + "|" + b.managerName + "|" + b.managerPhone + "|" + b.iban);
    }

    /**
     * Opens settings and starts a manual update check. The result arrives after the click returns,
     * so the helper waits for either a toast or a dialog other than the one showing before the
     * click. The toast record is reset first so an older toast cannot end the wait early.
     */
    private static SettingsActivity checkByHand() throws Exception {
        ShadowToast.reset();
        SettingsActivity screen = Ui.start(SettingsActivity.class);
        AlertDialog before = Ui.dialog();
        Ui.click(screen, "Güncellemeleri Denetle");
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || Ui.dialog() != before);
        return screen;
    }

    @Test
    public void aManualCheckReportsTheLatestVersionANewerOneOrTheServersError() throws Exception {
        // A server code equal to the installed code gives the up-to-date toast.
        try (Stub same = updates("1", "0", apk())) {
            checkByHand();
            assertEquals("Güncel sürümü kullanıyorsunuz (1.0)", ShadowToast.getTextOfLatestToast());
        }
        System.setProperty("apartman.update.url", "http://127.0.0.1:9" + UPDATES);
        // With nothing answering, the toast starts with the connection-failure text followed by
        // the error.
        checkByHand();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Bağlanılamadı: "));
        try (Stub newer = updates("2", "0", apk())) {
            // A wrong path on a live stub reports the HTTP status in the toast instead.
            System.setProperty("apartman.update.url", newer.url("/yok.json"));
            checkByHand();
            assertEquals("Sunucu yanıtı: 404", ShadowToast.getTextOfLatestToast());
            System.setProperty("apartman.update.url", newer.url(UPDATES));
            checkByHand();
            assertTrue(Ui.dialogText(), Ui.dialogText().contains("Yeni sürüm: 1.1") && Ui.dialogText().contains("Mevcut sürüm: 1.0"));
        }
    }

    @Test
    public void newerCountsOnlyAboveTheInstalledCodeAndBelowTheMinimumIsForced() throws Exception {
        // Minimum code 2 is above the installed 1, so the update is forced: the dialog cannot be
        // cancelled and its negative button is hidden.
        try (Stub forced = updates("3", "2", apk())) {
            checkByHand();
            assertTrue(Ui.dialogText(), Ui.dialogText().contains("Bu güncelleme zorunludur."));
            assertFalse(shadowOf(Ui.dialog()).isCancelable());
            assertEquals(android.view.View.GONE, Ui.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        }
        // Minimum code 1 equals the installed code, so the update stays optional and the dialog
        // can be cancelled.
        try (Stub optional = updates("2", "1", apk())) {
            checkByHand();
            assertFalse(Ui.dialogText().contains("zorunludur"));
            assertTrue(shadowOf(Ui.dialog()).isCancelable());
        }
    }

    /**
     * Sets whether the package manager lets the app request installs, then presses the update
     * dialog's positive button. The flag must be set before the press, because the press decides
     * between downloading and asking for the permission.
     */
    private static void pressUpdate(SettingsActivity screen, boolean allowed) {
        shadowOf(screen.getPackageManager()).setCanRequestPackageInstalls(allowed);
        Ui.press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void theUpdateIsDownloadedWithProgressCheckedAndHandedToTheInstaller() throws Exception {
        try (Stub newer = updates("2", "0", apk())) {
            SettingsActivity screen = checkByHand();
            pressUpdate(screen, true);
            AlertDialog progress = Ui.dialog();
            assertTrue(Ui.dialogText().contains("Güncelleme"));
            // The installer starts only after the download ends, so waiting for a started activity
            // also waits for the progress to reach 100% and the dialog to close.
            Ui.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            assertTrue(Ui.text(progress.getWindow().getDecorView()).contains("İndiriliyor... %100"));
            assertFalse(progress.isShowing());
            Intent install = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.bradetor.apartmankolay.files", install.getData().getAuthority());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The file is kept in the cache's guncelleme folder under a name that holds the new
            // version, and it must contain every byte served.
            assertEquals(200000L, new File(new File(screen.getCacheDir(), "guncelleme"), "ApartmanYonetimiKolay_1.1.apk").length());
        }
    }

    @Test
    public void aFileThatFailsTheSha256CheckIsDeletedAndTheErrorShown() throws Exception {
        File apk = apk();
        try (Stub newer = updates("2", "0", apk)) {
            SettingsActivity screen = checkByHand();
            // The served file is rewritten after the check has finished. The bytes downloaded next
            // no longer match the SHA-256 value the check received, so the file is expected to be
            // deleted and no installer started.
            Files.write(apk.toPath(), new byte[]{9, 9, 9});
            ShadowToast.reset();
            pressUpdate(screen, true);
            Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Dosya doğrulanamadı (SHA-256 uyuşmuyor)", ShadowToast.getTextOfLatestToast());
            assertEquals(0, new File(screen.getCacheDir(), "guncelleme").listFiles().length);
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void withoutTheInstallPermissionItsSettingsPageOpens() throws Exception {
        try (Stub newer = updates("2", "0", apk())) {
            SettingsActivity screen = checkByHand();
            pressUpdate(screen, false);
            assertTrue(Ui.dialogText().contains("İzin gerekli"));
            // Without the install permission a dialog explains the need. Its positive button opens
            // the system page for unknown app sources, scoped to this package.
            Ui.press(AlertDialog.BUTTON_POSITIVE);
            Intent settings = shadowOf(screen).getNextStartedActivity();
            assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
            assertEquals("package:com.bradetor.apartmankolay", settings.getDataString());
        }
    }
}
