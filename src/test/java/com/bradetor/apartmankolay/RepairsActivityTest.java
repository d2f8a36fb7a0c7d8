/*
 * Exercises the repairs screen against rows written straight into the repair and quote tables. It
 * follows a repair through its statuses: a reported need, quotes received, an approved quote and a
 * finished job booked as an expense. The helpers bypass the UI so each test can start from a
 * chosen status. The screen reads the tables when it starts or resumes, so rows added after start
 * need onResume. Amounts are kept in kuruş, a hundredth of a lira, and shown as lira with comma
 * decimals.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;

import app.apartment.ActionDispatcher;

import app.apartment.RepairQuote;

import java.util.ArrayList;

import org.junit.Test;

public class RepairsActivityTest extends AppCase {
    /**
     * Inserts a repair row for building 1 with a fixed description and returns its row id, which
     * the quotes then point to. insertOrThrow turns a failed insert into an exception that ends
     * the test.
     */
    private static long repair(String place, String status) {
        ContentValues v = new ContentValues();
        v.put("bina_id", 1L);
        v.put("yer", place);
        v.put("aciklama", "Sızıntı");
        v.put("durum", status);
        v.put("olusturma_tarihi", System.currentTimeMillis());
        return db().getWritableDatabase().insertOrThrow("tamir", null, v);
    }

    /**
     * Adds a quote to the given repair. The selected flag is stored as 1 or 0, and the amount is
     * in kuruş, so 50000 shows as 500,00 ₺.
     */
    private static void quote(long repairId, String company, long amount, boolean selected) {
        ContentValues v = new ContentValues();
        v.put("tamir_id", repairId);
        v.put("firma", company);
        v.put("tutar_kurus", amount);
        v.put("secildi", selected ? 1 : 0);
        v.put("tarih", System.currentTimeMillis());
        db().getWritableDatabase().insertOrThrow("teklif", null, v);
    }

    @Test
    public void backLeavesTheScreen() {
        RepairsActivity screen = Ui.start(RepairsActivity.class);
        Ui.click(screen, "←");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void repairsAreListedWithTheirStatusAndQuoteCount() {
        RepairsActivity screen = Ui.start(RepairsActivity.class);
        assertTrue(Ui.text(screen).contains("Henüz kaydedilmiş tamir veya ihtiyaç bulunmuyor."));
        long id = repair("Çatı", "teklif");
        quote(id, "Usta Ali", 50000L, false);
        repair("Asansör", "yapildi");
        // These rows were inserted after the screen started, so onResume makes the list read them
        // again.
        screen.onResume();
        String shown = Ui.text(screen);
        assertTrue(shown, shown.contains("Çatı — Sızıntı") && shown.contains("1 Teklif") && shown.contains("TEKLİFLER"));
        assertTrue(shown, shown.contains("YAPILDI ✓"));
    }

    @Test
    public void aNeedIsGatedThenNeedsPlaceAndDescription() {
        RepairsActivity screen = Ui.start(RepairsActivity.class);
        Ui.click(screen, "+ İhtiyaç Bildir");
        assertTrue(Ui.dialogText().contains("Lisans Gerekli"));
        new ActionDispatcher(screen, 10).invoke();
        // With the description left empty, the form is refused with the place-and-description
        // message.
        Ui.submit("Çatı", "");
        assertTrue(Ui.dialogText().contains("Yer ve açıklama giriniz."));
        Ui.submit("Çatı", "Kiremit kırık");
        // A newly reported need is stored with the ihtiyac status.
        assertEquals("ihtiyac", queryText("SELECT durum FROM tamir WHERE yer = ?", "Çatı"));
        assertTrue(Ui.text(screen).contains("İHTİYAÇ"));
    }

    @Test
    public void theDetailShowsTheQuotes() {
        long id = repair("Bahçe Kapısı", "teklif");
        quote(id, "Demirci Veli", 30000L, false);
        RepairsActivity screen = Ui.start(RepairsActivity.class);
        Ui.click(screen, "Bahçe Kapısı — Sızıntı");
        String shown = Ui.dialogText();
        assertTrue(shown, shown.contains("Tamirat Detayı & Teklifler"));
        assertTrue(shown, shown.contains("ALINAN TEKLİFLER (1)") && shown.contains("Demirci Veli") && shown.contains("300,00 ₺"));
    }

    @Test
    public void aQuoteIsAddedAndMovesANeedToQuotes() {
        long id = repair("Çatı", "ihtiyac");
        RepairsActivity screen = Ui.start(RepairsActivity.class);
        Ui.click(screen, "Çatı — Sızıntı");
        Ui.tap("+ Firma Teklifi Ekle");
        // An amount of 0 is refused, so a quote needs an amount above zero.
        Ui.submit("Usta Can", "0");
        assertTrue(Ui.dialogText().contains("Geçerli bir tutar giriniz."));
        // The amount is parsed in Turkish form: the dot groups thousands and the comma marks
        // decimals, so 1.250,00 becomes 125000 kuruş. Adding the first quote moves the repair from
        // ihtiyac to teklif.
        Ui.submit("Usta Can", "1.250,00", "2 gün");
        assertEquals(125000L, query("SELECT tutar_kurus FROM teklif WHERE tamir_id = ?", id));
        assertEquals("teklif", queryText("SELECT durum FROM tamir WHERE id = ?", id));
        assertTrue(Ui.dialogText().contains("Usta Can"));
    }

    @Test
    public void aQuoteIsSelectedAndTheRepairApproved() {
        long id = repair("Çatı", "teklif");
        quote(id, "Usta A", 40000L, false);
        quote(id, "Usta B", 30000L, false);
        RepairsActivity screen = Ui.start(RepairsActivity.class);
        Ui.click(screen, "Çatı — Sızıntı");
        // Ui.tap hits the first Seç button. With no quote selected, the list runs cheapest first,
        // so the 30000 kuruş quote is picked and the repair becomes onaylandi.
        Ui.tap("Seç");
        assertEquals("onaylandi", queryText("SELECT durum FROM tamir WHERE id = ?", id));
        assertEquals("Usta B", queryText("SELECT firma FROM teklif WHERE secildi = 1"));
        assertTrue(Ui.dialogText().contains("Usta B (SEÇİLDİ ✓)"));
    }

    @Test
    public void aDoneRepairBooksTheSelectedQuoteAsAPaidExpense() {
        long id = repair("Çatı", "onaylandi");
        quote(id, "Usta A", 40000L, true);
        quote(id, "Usta B", 30000L, false);
        RepairsActivity screen = Ui.start(RepairsActivity.class);
        Ui.click(screen, "Çatı — Sızıntı");
        // Finishing books the selected quote, 40000 kuruş, even though another quote is cheaper.
        // It is stored as a paid TAMIRAT expense whose description joins the place and the
        // company.
        Ui.tap("Tamirat Yapıldı");
        assertTrue(Ui.dialogText().contains("Tamirat tamamlandı olarak işaretlendi"));
        assertEquals("yapildi", queryText("SELECT durum FROM tamir WHERE id = ?", id));
        assertEquals(40000L, query("SELECT tutar_kurus FROM gider WHERE kategori = 'TAMIRAT' AND odendi = 1"));
        assertEquals("Çatı tamiratı (Usta A)", queryText("SELECT aciklama FROM gider"));
    }

    @Test
    public void quotesComeSelectedFirstThenCheapest() {
        long id = repair("Çatı", "onaylandi");
        quote(id, "Orta", 20000L, false);
        quote(id, "Seçilen", 90000L, true);
        quote(id, "Ucuz", 10000L, false);
        ArrayList<RepairQuote> quotes = db().listQuotes(id);
        assertEquals("Seçilen", quotes.get(0).companyName);
        assertEquals("Ucuz", quotes.get(1).companyName);
        assertEquals("Orta", quotes.get(2).companyName);
        assertFalse(quotes.get(1).isSelected);
    }
}
