/*
 * Exercises the licence screen, the licence prompt that every add button shows, and the check on
 * signed replies. Network tests start a Stub running LicenseServer.java and point the
 * apartman.license.url system property at it. They then read its recorded requests, each a method,
 * a path and a body, and this stub always refuses, so the state stays OFFLINE. statusCheckStarted
 * is true while a check runs and false once its result arrives, which is what Ui.waitFor polls.
 * serverBack restores the URL after every test, so no later test reaches a stub that has closed.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import app.apartment.LicenseHelper;
import app.apartment.LicenseManager;
import app.apartment.LicenseStatus;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LicenseActivityTest extends AppCase {
    @After
    public void serverBack() {
        // This is the same local address MainActivityTest restores in its finally blocks, so
        // checks made there fail as network errors.
        System.setProperty("apartman.license.url", "http://127.0.0.1:9/api/apartman");
    }

    @Test
    public void backLeavesTheScreen() {
        LicenseActivity screen = Ui.start(LicenseActivity.class);
        Ui.click(screen, "←");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theStateAndTheDeviceCodeAreShown() {
        LicenseActivity screen = Ui.start(LicenseActivity.class);
        String shown = Ui.text(screen);
        // With no reachable server and no cached reply, the screen shows the offline state, along
        // with the device code it would send.
        assertTrue(shown, shown.contains("Lisans doğrulanamadı (internet gerekli)"));
        assertTrue(shown, shown.contains("Cihaz Kodu: " + LicenseHelper.deviceCode(screen)));
        // The device code is AYK- followed by three groups of four uppercase hex digits.
        assertTrue(LicenseHelper.deviceCode(screen).matches("AYK-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}"));
    }

    @Test
    public void refreshingAsksTheServerAndShowsItsRefusal() throws Exception {
        try (Stub server = Stub.start("LicenseServer.java")) {
            System.setProperty("apartman.license.url", server.url("/api/apartman"));
            LicenseActivity screen = Ui.start(LicenseActivity.class);
            Ui.click(screen, "Lisans Durumunu Yenile");
            // The flag is already true when the click returns, so the request runs off the main
            // thread. waitFor then blocks until the result clears the flag.
            assertTrue(screen.statusCheckStarted);
            Ui.waitFor(() -> !screen.statusCheckStarted);
            assertEquals("Lisans sunucusu: not_licensed", ShadowToast.getTextOfLatestToast());
            assertTrue(server.requests.get(0).startsWith("POST /api/apartman/check"));
            // A refusal from the server leaves the licence status at OFFLINE, not at some other
            // state.
            assertEquals(LicenseStatus.OFFLINE, LicenseHelper.LICENSE.licenseStatus(screen));
        }
    }

    @Test
    public void activatingSendsTheKeyAndShowsTheRefusalThenAnotherCheckCanStart() throws Exception {
        try (Stub server = Stub.start("LicenseServer.java")) {
            System.setProperty("apartman.license.url", server.url("/api/apartman"));
            LicenseActivity screen = Ui.start(LicenseActivity.class);
            Ui.click(screen, "Lisansı Etkinleştir");
            // With the key field empty, the click starts no check and sends nothing.
            assertFalse(screen.statusCheckStarted);
            // Spaces around and inside the key are dropped and letters are uppercased, so this
            // input is sent as ABCD1234 together with the device code.
            screen.keyInput.setText("  abcd 1234 ");
            Ui.click(screen, "Lisansı Etkinleştir");
            assertEquals("Doğrulanıyor...", ShadowToast.getTextOfLatestToast());
            Ui.waitFor(() -> !screen.statusCheckStarted);
            assertEquals("Lisans sunucusu: not_licensed", ShadowToast.getTextOfLatestToast());
            assertTrue(server.requests.get(0), server.requests.get(0).startsWith("POST /api/apartman/activate {\"d\":\"AYK-") && server.requests.get(0).contains("\"key\":\"ABCD1234\""));
            // Once the first check has finished, a new one may start. The wait needs both the
            // second request and the flag clearing again.
            Ui.click(screen, "Lisans Durumunu Yenile");
            assertTrue(screen.statusCheckStarted);
            Ui.waitFor(() -> server.requests.size() == 2 && !screen.statusCheckStarted);
        }
    }

    @Test
    public void theDeviceCodeIsCopied() {
        LicenseActivity screen = Ui.start(LicenseActivity.class);
        Ui.click(screen, "Cihaz Kodunu Kopyala");
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LicenseHelper.deviceCode(screen), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Cihaz kimliği kopyalandı", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLicenceIsAskedForOnWhatsAppOrTheCodeShownWhenNoAppOpensIt() {
        LicenseActivity screen = Ui.start(LicenseActivity.class);
        String code = LicenseHelper.deviceCode(screen);
        Ui.click(screen, "WhatsApp ile Lisans İste");
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertTrue(ask.getDataString().startsWith("https://wa.me/900000000000?text="));
        assertTrue(ask.getData().getQueryParameter("text").endsWith("Cihaz kimliğim: " + code));
        shadowOf(screen.getApplication()).checkActivities(true);
        Ui.click(screen, "WhatsApp ile Lisans İste");
        assertTrue(Ui.dialogText().contains("WhatsApp açılamadı. Cihaz kimliğiniz: " + code));
    }

    @Test
    public void everyGatedAddShowsTheLicenceDialogWhoseButtonOpensThisScreen() {
        // Each pair is a screen class and the caption of its add button. Every one must stop at
        // the licence prompt while the licence is offline.
        Object[][] gated = {{ApartmentsActivity.class, "+ Daire Ekle"}, {PeriodsActivity.class, "+ Yeni Dönem"},
                {CollectionsActivity.class, "+ Tahsilat Al"}, {ExpensesActivity.class, "+ Gider Ekle"},
                {MetersActivity.class, "+ Sayaç Oku"}, {RepairsActivity.class, "+ İhtiyaç Bildir"},
                {PollsActivity.class, "+ Anket Aç"}, {FixturesActivity.class, "+ Demirbaş"},
                {AssemblyActivity.class, "+ Toplantı"}, {BudgetProjectActivity.class, "+ Kalem"}};
        for (Object[] g : gated) {
            // Each screen is built and set up fresh, and Ui.idle settles it so the button exists
            // before the click.
            Activity screen = Robolectric.buildActivity(((Class<?>) g[0]).asSubclass(Activity.class)).setup().get();
            Ui.idle();
            Ui.click(screen, (String) g[1]);
            String shown = Ui.dialogText();
            assertTrue(g[1] + shown, shown.contains("Lisans Gerekli") && shown.contains("Lisans durumu doğrulanamadı. İnternete bağlanıp tekrar deneyiniz."));
            Ui.press(AlertDialog.BUTTON_POSITIVE);
            assertEquals(LicenseActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // The row counts of daire, donem and toplanti must add up to 0, so no prompt let an add
        // through.
        assertEquals(0L, query("SELECT (SELECT COUNT(*) FROM daire) + (SELECT COUNT(*) FROM donem) + (SELECT COUNT(*) FROM toplanti)"));
    }

    @Test
    public void aReplyNotSignedByTheServersKeyIsRefusedAndLeavesTheAppUnlicensed() throws Exception {
        LicenseActivity screen = Ui.start(LicenseActivity.class);
        // A payload naming this device with s set to licensed, so only its signature can cause the
        // refusal.
        String payload = "{\"d\":\"" + LicenseHelper.deviceCode(screen) + "\",\"s\":\"licensed\",\"fs\":0,\"te\":0,\"now\":0,\"exp\":4102444800000}";
        // A freshly generated P-256 key signs the payload, so the signature is well formed but
        // does not come from the server's key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair other = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(other.getPrivate());
        signer.update(payload.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(rawSignature(signer.sign()), Base64.NO_WRAP);
        assertFalse(LicenseManager.verifySignature(payload, signature));
        // A malformed signature is refused as well, with false returned rather than an exception.
        assertFalse(LicenseManager.verifySignature(payload, "AAAA"));
        // The forged pair is written into the lisans_sunucu cache under p and sig. This shows that
        // loading from the cache checks the signature too, not only fresh replies, and that a
        // forged cache gives no trial days.
        screen.getSharedPreferences("lisans_sunucu", 0).edit().putString("p", payload).putString("sig", signature).commit();
        assertNull(LicenseManager.loadCachedLicense(screen));
        assertEquals(LicenseStatus.OFFLINE, LicenseHelper.LICENSE.licenseStatus(screen));
        assertEquals(0, LicenseHelper.LICENSE.trialDaysLeft(screen));
    }

    /** A DER ECDSA signature as the 64 bytes r||s that the server sends. */
    private static byte[] rawSignature(byte[] der) {
        // A DER signature is 0x30, a total length, then 0x02, a length and r, then 0x02, a length
        // and s. For P-256 each length fits in one byte, so der[3] is r's length and s starts two
        // bytes after r ends.
        byte[] raw = new byte[64];
        int rLength = der[3];
        byte[] r = Arrays.copyOfRange(der, 4, 4 + rLength);
        byte[] s = Arrays.copyOfRange(der, 6 + rLength, der.length);
        // Each integer is copied into its 32-byte half, right-aligned. A 33-byte r with a leading
        // zero skips byte 0 and fills raw[0..32). A 31-byte r fills raw[1..32) and leaves raw[0]
        // zero.
        System.arraycopy(r, Math.max(0, r.length - 32), raw, 32 - Math.min(32, r.length), Math.min(32, r.length));
        System.arraycopy(s, Math.max(0, s.length - 32), raw, 64 - Math.min(32, s.length), Math.min(32, s.length));
        return raw;
    }

    @Test
    public void eachResultCodeHasItsMessage() {
        // network, bad_signature and http_ codes get their own messages; http_503, for example,
        // puts the status in brackets. Any other code is shown after the Lisans sunucusu: prefix.
        assertEquals("Lisans sunucusuna bağlanılamadı. İnternet bağlantınızı kontrol edin.", LicenseActivity.errorMessage("network"));
        assertEquals("Sunucu yanıtı doğrulanamadı.", LicenseActivity.errorMessage("bad_signature"));
        assertEquals("Sunucu hatası (503)", LicenseActivity.errorMessage("http_503"));
        assertEquals("Lisans sunucusu: invalid_key", LicenseActivity.errorMessage("invalid_key"));
    }
}
