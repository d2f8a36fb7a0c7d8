/*
 * Tests the dues-period screen and the distribution rules behind it. Periods are made with the
 * period helper or through PeriodDialogFactory, which gets past the licence prompt. Dues
 * definitions come from a dialog or from ApartmentDatabase.addDuesDefinition. The last tests call
 * ApartmentDatabase.distribute, generateAccruals and addExpense directly, checking the kuruş split
 * by each type and the refusals for closed or unknown periods.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;

import app.apartment.ApartmentDatabase;
import app.apartment.Flat;
import app.apartment.PeriodDialogFactory;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.junit.Test;

public class PeriodsActivityTest extends AppCase {
    @Test
    public void backLeavesTheScreen() {
        PeriodsActivity screen = Ui.start(PeriodsActivity.class);
        Ui.click(screen, "←");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void periodsAreListedWithTheirStateAndButtons() {
        PeriodsActivity screen = Ui.start(PeriodsActivity.class);
        assertTrue(Ui.text(screen).contains("Henüz açılmış bir dönem bulunmuyor."));
        period("2026-10", "kapali");
        period("2026-11", "acik");
        // onResume is called directly so the list reloads the two periods just inserted.
        screen.onResume();
        String shown = Ui.text(screen);
        assertTrue(shown, shown.contains("2026-11\n"));
        assertTrue(shown, shown.contains("AÇIK DÖNEM") && shown.contains("KAPALI"));
        // An open period offers distribute and close, and a closed one offers reopen.
        assertTrue(shown, shown.contains("Aidatları Dağıt") && shown.contains("Dönemi Kapat") && shown.contains("Yeniden Aç"));
    }

    @Test
    public void aNewPeriodIsGatedThenNeedsAName() {
        PeriodsActivity screen = Ui.start(PeriodsActivity.class);
        Ui.click(screen, "+ Yeni Dönem");
        assertTrue(Ui.dialogText().contains("Lisans Gerekli"));
        // PeriodDialogFactory opens the new-period dialog directly, past the licence prompt.
        new PeriodDialogFactory(screen, 0).invoke();
        Ui.submit("");
        assertTrue(Ui.dialogText().contains("Dönem adı giriniz."));
        Ui.submit("Kasım 2026");
        // An empty name is refused with the dialog kept open, and a named period is created in
        // state acik.
        assertEquals("acik", queryText("SELECT durum FROM donem WHERE ad = ?", "Kasım 2026"));
        assertTrue(Ui.text(screen).contains("Kasım 2026"));
    }

    @Test
    public void definitionsAreShownAddedOfEachTypeAndDeleted() {
        PeriodsActivity screen = Ui.start(PeriodsActivity.class);
        Ui.click(screen, "Aidat Tanımı");
        assertTrue(Ui.dialog().isShowing());
        assertTrue(Ui.dialogText().contains("Henüz aidat tanımı yapılmamış."));
        // Types are chosen by position, so this order must match the order of the type list.
        String[] types = {"esit", "arsa_payi", "katsayi", "sabit"};
        for (int i = 0; i < types.length; i++) {
            Ui.tap("Yeni Aidat Tanımı Ekle");
            Ui.choose(i);
            if (i == 0) {
                // For the first type only, a zero amount is refused before the valid one is
                // entered.
                Ui.submit("Genel", "0");
                assertTrue(Ui.dialogText().contains("Geçerli bir tutar giriniz."));
            }
            Ui.submit("Kalem " + types[i], "100");
            assertEquals(types[i], queryText("SELECT dagitim FROM aidat_tanim WHERE ad = ?", "Kalem " + types[i]));
        }
        assertTrue(Ui.dialog().isShowing());
        assertTrue(Ui.dialogText().contains("Kalem sabit"));
        // Tapping the first trash icon removes the first listed definition, Kalem esit, and the
        // dialog stays open with three left.
        Ui.tap("🗑️");
        assertEquals(3L, query("SELECT COUNT(*) FROM aidat_tanim"));
        assertFalse(Ui.dialogText().contains("Kalem esit"));
    }

    @Test
    public void accrualsAreGeneratedOnceForAnOpenPeriod() {
        PeriodsActivity screen = Ui.start(PeriodsActivity.class);
        period("2026-11", "acik");
        screen.onResume();
        Ui.click(screen, "Aidatları Dağıt");
        // Distribution is checked in this order: first that a dues definition exists, then that
        // there are flats.
        assertTrue(Ui.dialogText().contains("Aidat Tanımı Yok"));
        ApartmentDatabase.addDuesDefinition(db(), "Genel Aidat", "esit", 100000L, "");
        Ui.click(screen, "Aidatları Dağıt");
        assertTrue(Ui.dialogText().contains("Daire Yok"));
        flat("1", "Ali", "", "", 0L);
        flat("2", "Veli", "", "", 0L);
        Ui.click(screen, "Aidatları Dağıt");
        // The confirmation lists each definition with its amount and type before anything is
        // written.
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("• Genel Aidat: 1.000,00 ₺ (Eşit"));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        // 100000 kuruş split equally between two flats gives two accruals that add up to 100000.
        assertTrue(Ui.dialogText().contains("2 adet aidat tahakkuku başarıyla oluşturuldu."));
        assertEquals(100000L, query("SELECT SUM(tutar_kurus) FROM tahakkuk"));
        Ui.click(screen, "Aidatları Dağıt");
        // Distributing the same period again is refused rather than creating duplicate accruals.
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Ui.dialogText().contains("zaten daha önce tahakkuk ettirilmiş"));
    }

    @Test
    public void aPeriodIsClosedAfterConfirmationAndReopened() {
        long id = period("2026-11", "acik");
        PeriodsActivity screen = Ui.start(PeriodsActivity.class);
        Ui.click(screen, "Dönemi Kapat");
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("kapali", queryText("SELECT durum FROM donem WHERE id = ?", id));
        assertTrue(Ui.text(screen).contains("KAPALI"));
        Ui.click(screen, "Yeniden Aç");
        assertEquals("acik", queryText("SELECT durum FROM donem WHERE id = ?", id));
        assertTrue(Ui.text(screen).contains("AÇIK DÖNEM"));
    }

    /**
     * Only the id, land share and coefficient matter to distribute, so the other fields are blank
     * or zero.
     */
    private static Flat flatWith(long id, int landShare, double coefficient) {
        return new Flat(id, 1L, String.valueOf(id), "", "", "", "", landShare, coefficient, 0L, "", 0L, 0L);
    }

    /**
     * Takes the amounts in list order, so they line up with the flats passed in.
     */
    private static long[] shares(List<Pair<Flat, Long>> split) {
        long[] out = new long[split.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = split.get(i).getSecond();
        }
        return out;
    }

    @Test
    public void eachTypeSplitsTheAmountAndTheRemainderGoesOneKurusAtATime() {
        ArrayList<Flat> flats = new ArrayList<>();
        flats.add(flatWith(1, 2, 1.0));
        flats.add(flatWith(2, 3, 1.5));
        flats.add(flatWith(3, 5, 1.5));
        // 1001 ÷ 3 is 333 each with 2 left over, and the expected values give the two extra kuruş
        // to the first two flats.
        assertArrayEquals(new long[]{334, 334, 333}, shares(ApartmentDatabase.distribute(flats, "esit", 1001)));
        // Land shares 2, 3 and 5 of 10 give 200.2, 300.3 and 500.5. The floors add up to 1000, and
        // the one extra kuruş goes to the largest fraction, the third flat.
        assertArrayEquals(new long[]{200, 300, 501}, shares(ApartmentDatabase.distribute(flats, "arsa_payi", 1001)));
        // Coefficients 1, 1.5 and 1.5 of 4 give 250.25, 375.375 and 375.375. The extra kuruş goes
        // to the second flat, the earlier of the two equal fractions.
        assertArrayEquals(new long[]{250, 376, 375}, shares(ApartmentDatabase.distribute(flats, "katsayi", 1001)));
        // sabit charges every flat the full amount instead of splitting it.
        assertArrayEquals(new long[]{1001, 1001, 1001}, shares(ApartmentDatabase.distribute(flats, "sabit", 1001)));
        // A zero amount gives no entries at all.
        assertTrue(ApartmentDatabase.distribute(flats, "esit", 0).isEmpty());
    }

    private static void assertArrayEquals(long[] expected, long[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual);
    }

    @Test
    public void accrualsAreRefusedForAClosedOrUnknownPeriodAndClosedPeriodsTakeNoExpenses() {
        flat("1", "Ali", "", "", 0L);
        ApartmentDatabase.addDuesDefinition(db(), "Genel", "esit", 1000L, "");
        long closed = period("2026-10", "kapali");
        // 999 matches no period created here, so both a closed period and a missing one must
        // throw.
        for (long id : new long[]{closed, 999L}) {
            try {
                ApartmentDatabase.generateAccruals(db(), id);
                fail("accrued for period " + id);
            } catch (RuntimeException expected) {
            }
        }
        try {
            ApartmentDatabase.addExpense(db(), closed, "DIGER", "Kalem", 500L, "", null, true, 0x120);
            fail("expense in a closed period");
        } catch (IllegalStateException expected) {
            assertEquals("Kapalı döneme yeni gider eklenemez.", expected.getMessage());
        }
        // Neither refusal left a row behind in tahakkuk or gider.
        assertEquals(0L, query("SELECT COUNT(*) FROM tahakkuk") + query("SELECT COUNT(*) FROM gider"));
    }
}
