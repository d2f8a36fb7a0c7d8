/*
 * Tests the meter reading screen: the list, the gated add flow, and transferring a reading to a
 * flat's dues debt. The add flow picks a flat, then a meter type, then takes first index, last
 * index and unit price. The reading helper stores a total as given, so the listing and transfer
 * tests do not depend on pricing. Decimals are typed with a comma, and money is kept in kuruş and
 * shown in lira.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;

import app.apartment.ActionDispatcher;

import org.junit.Test;

public class MetersActivityTest extends AppCase {
    /**
     * Always records an SU reading for the flat and returns its row id; toplam_kurus is stored
     * exactly as passed.
     */
    private static long reading(long flatId, double first, double last, long unitPrice, long total) {
        ContentValues v = new ContentValues();
        v.put("daire_id", flatId);
        v.put("sayac_turu", "SU");
        v.put("ilk_endeks", first);
        v.put("son_endeks", last);
        v.put("birim_fiyat_kurus", unitPrice);
        v.put("toplam_kurus", total);
        v.put("tarih", System.currentTimeMillis());
        return db().getWritableDatabase().insertOrThrow("sayac_okuma", null, v);
    }

    @Test
    public void backLeavesTheScreen() {
        MetersActivity screen = Ui.start(MetersActivity.class);
        Ui.click(screen, "←");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void readingsAreListedWithConsumptionAndTotal() {
        MetersActivity screen = Ui.start(MetersActivity.class);
        assertTrue(Ui.text(screen).contains("Henüz sayaç okuma kaydı bulunmuyor."));
        reading(flat("3", "Ali", "", "", 0L), 10.0, 12.6, 2500L, 6500L);
        // onResume is called directly so the list reloads and picks up the inserted row.
        screen.onResume();
        String shown = Ui.text(screen);
        // 12.6 − 10.0 gives 2.6 units, and the stored 6500 kuruş is shown as 65,00 ₺ next to the
        // transfer button.
        assertTrue(shown, shown.contains("Daire 3") && shown.contains("SU") && shown.contains("Tüketim: 2.6 birim") && shown.contains("65,00 ₺"));
        assertTrue(shown, shown.contains("Aidat Borcuna Aktar"));
    }

    @Test
    public void aReadingIsGatedThenChosenByFlatAndTypeCheckedAndPriced() {
        MetersActivity screen = Ui.start(MetersActivity.class);
        Ui.click(screen, "+ Sayaç Oku");
        assertTrue(Ui.dialogText().contains("Lisans Gerekli"));
        new ActionDispatcher(screen, 8).invoke();
        // With no flats, the add flow stops before offering any choice.
        assertTrue(Ui.dialogText().contains("Önce daireleri eklemelisiniz."));
        long id = flat("5", "Ali", "", "", 0L);
        // Flat 5's earlier reading ends at 100, and the dialog expects 100.0, so that last index
        // is offered as the next first index.
        reading(id, 0.0, 100.0, 2500L, 250000L);
        new ActionDispatcher(screen, 8).invoke();
        Ui.choose(0);
        assertTrue(Ui.items().contains("KALORIFER"));
        Ui.choose(0);
        assertTrue(Ui.dialogText().contains("100.0"));
        // A last index below the first, and then a zero unit price, are each refused with the
        // dialog kept open. Then 112,5 − 100 = 12.5 units at 25,50 ₺ (2550 kuruş) gives 31875
        // kuruş, shown as 318,75 ₺.
        Ui.submit("100", "90", "25");
        assertTrue(Ui.dialogText().contains("Son endeks ilk endeksten küçük olamaz."));
        Ui.submit("100", "112,5", "0");
        assertTrue(Ui.dialogText().contains("Birim fiyat giriniz."));
        Ui.submit("100", "112,5", "25,50");
        assertEquals(31875L, query("SELECT toplam_kurus FROM sayac_okuma WHERE son_endeks > 112"));
        assertTrue(Ui.text(screen).contains("318,75 ₺"));
    }

    @Test
    public void aReadingIsTransferredToTheFlatsDebtOnce() {
        long id = flat("6", "Ali", "", "", 0L);
        long p = period("2026-11", "acik");
        reading(id, 10.0, 30.0, 1000L, 20000L);
        MetersActivity screen = Ui.start(MetersActivity.class);
        Ui.click(screen, "Aidat Borcuna Aktar");
        // 10 to 30 at 1000 kuruş comes to 20000 kuruş. It becomes an accrual in the open period
        // and is added to the flat's balance.
        assertTrue(Ui.dialogText().contains("200,00 ₺ tutarındaki tüketim daire borcuna eklendi."));
        assertEquals(p, query("SELECT donem_id FROM tahakkuk WHERE daire_id = ?", id));
        assertEquals(20000L, db().getFlatBalance(id));
        // The reading is flagged as transferred, so its button turns into the done label.
        assertEquals(1L, query("SELECT tahakkuka_aktarildi FROM sayac_okuma"));
        assertTrue(Ui.text(screen).contains("Tahakkuka Aktarıldı ✓"));
    }

    @Test
    public void theTotalIsConsumptionTimesPriceCutToWholeKurus() {
        long id = flat("7", "Ali", "", "", 0L);
        MetersActivity screen = Ui.start(MetersActivity.class);
        // Each case is first, last and price, plus the expected total, which is not passed in.
        // 1.333 units at 1000 kuruş gives 1333. A last index of 4 below 5 saves nothing. Equal
        // indexes give 0 at any price.
        String[][] cases = {{"0", "1,333", "10", "1333"}, {"5", "4", "10", null}, {"2,5", "2,5", "99,99", "0"}};
        for (String[] c : cases) {
            // DialogStepHandler receives the three inputs as the add dialog would pass them,
            // skipping the dialogs themselves.
            new app.apartment.DialogStepHandler(db(), db().getFlat(id), "SU", screen, 0).invoke(java.util.Arrays.asList(c[0], c[1], c[2]));
        }
        // Only the two valid cases leave rows, and ordering by id tells them apart.
        assertEquals(2L, query("SELECT COUNT(*) FROM sayac_okuma"));
        assertEquals(1333L, query("SELECT toplam_kurus FROM sayac_okuma ORDER BY id LIMIT 1"));
        assertEquals(0L, query("SELECT toplam_kurus FROM sayac_okuma ORDER BY id DESC LIMIT 1"));
    }
}
