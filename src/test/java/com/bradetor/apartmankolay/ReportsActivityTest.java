/*
 * Checks the reports screen's totals, its debtor list and its category sums against one fixed
 * building set up through the database's own add methods. It also covers the three ways the screen
 * shares a report. Shared reports leave through a chooser, so the tests take the next started
 * activity and open the intent inside it. The notice-board report is written to a file in the
 * cache and handed over as a stream URI.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import app.apartment.ApartmentDatabase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ReportsActivityTest extends AppCase {
    /** Flats 1 (owes 500), 2 (owes 1.200) and 3 (in credit); 300 cash in, 100 paid out, 70 unpaid. */
    private static void building() {
        // Opening debts are in kuruş: 50000 is 500,00 ₺ and 120000 is 1.200,00 ₺.
        long one = flat("1", "Ali", "", "", 50000L);
        flat("2", "Veli", "", "", 120000L);
        long three = flat("3", "Can", "", "", 0L);
        // A 30000 kuruş payment against a flat with no debt leaves it at -300,00 ₺, a credit, so
        // it is not counted as a debtor.
        ApartmentDatabase.addPayment(db(), three, 30000L, "NAKIT", "NAKIT", "", "");
        ApartmentDatabase.addExpense(db(), null, "SU", "Su", 6000L, "", null, true, 0x122);
        ApartmentDatabase.addExpense(db(), null, "SU", "Su 2", 4000L, "", null, true, 0x122);
        // Unlike the two water expenses, this one passes false and stays unpaid. It counts in its
        // category total but not in the cash paid out.
        ApartmentDatabase.addExpense(db(), null, "ELEKTRIK", "Ampul", 7000L, "", null, false, 0x122);
    }

    private static String shared(ReportsActivity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void backLeavesTheScreen() {
        ReportsActivity screen = Ui.start(ReportsActivity.class);
        Ui.click(screen, "←");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePageShowsCashReceivablesDebtorsAndCategories() {
        building();
        String shown = Ui.text(Ui.start(ReportsActivity.class));
        assertTrue(shown, shown.contains("Toplam Yapılan Tahsilat (+):\n300,00 ₺") && shown.contains("Toplam Ödenen Giderler (-):\n100,00 ₺"));
        // The balance is cash in minus paid expenses, 300 - 100 = 200; the unpaid 70 does not
        // lower it.
        assertTrue(shown, shown.contains("Toplam Mevcut Bakiye:\n200,00 ₺"));
        // Only positive balances count as debt, 500 + 1.200 = 1.700 from two flats, with the -300
        // credit left out.
        assertTrue(shown, shown.contains("Borcu Olan Daire Sayısı:\n2") && shown.contains("Tahsil Edilecek Toplam Borç:\n1.700,00 ₺"));
        assertTrue(shown, shown.indexOf("Daire 2 - Veli") < shown.indexOf("Daire 1 - Ali"));
        assertTrue(shown, !shown.contains("Daire 3 - Can"));
    }

    @Test
    public void debtorsAreOnlyPositiveBalancesLargestFirstAndCategoriesSumEveryExpense() {
        building();
        String shown = Ui.text(Ui.start(ReportsActivity.class));
        // The section is cut from its heading to the next heading. An exact match on it then
        // proves both the largest-first order and that no other flat is listed.
        String debtors = shown.substring(shown.indexOf("BORÇLU DAİRELER LİSTESİ"), shown.indexOf("GİDERLERİN KATEGORİ DAĞILIMI"));
        assertEquals("BORÇLU DAİRELER LİSTESİ\nDaire 2 - Veli\n1.200,00 ₺\nDaire 1 - Ali\n500,00 ₺\n", debtors);
        String categories = shown.substring(shown.indexOf("GİDERLERİN KATEGORİ DAĞILIMI"));
        // Categories total paid and unpaid expenses alike, so water is 60 + 40 = 100; here
        // ELEKTRIK comes before SU.
        assertTrue(categories, categories.contains("ELEKTRIK\n70,00 ₺\nSU\n100,00 ₺\n"));
    }

    @Test
    public void theNoticeBoardReportIsWrittenAndSharedWithItsType() throws Exception {
        building();
        // The open period row gives the report the period that its heading names.
        period("2026-11", "acik");
        ReportsActivity screen = Ui.start(ReportsActivity.class);
        Ui.click(screen, "Apartman Panosu Raporu");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bradetor.apartmankolay.files", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The report is the only file in the cache's paylasim folder, and the stream URI ends with
        // its name.
        File[] files = new File(screen.getCacheDir(), "paylasim").listFiles();
        assertEquals(1, files.length);
        assertTrue(uri.getPath().endsWith(files[0].getName()));
        String text = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(text, text.contains("2026-11 DÖNEMİ APARTMAN PANOSU") && text.contains("Toplam Tahsilat: 300,00 ₺ | Kasa: 200,00 ₺"));
        // Every flat is listed with its balance, and a credit appears as a negative amount.
        assertTrue(text, text.contains("Daire 1 (Ali): 500,00 ₺") && text.contains("Daire 3 (Can): -300,00 ₺"));
    }

    @Test
    public void theSummaryIsSharedAsText() {
        building();
        ReportsActivity screen = Ui.start(ReportsActivity.class);
        Ui.click(screen, "Raporu WhatsApp'ta Paylaş");
        String text = shared(screen);
        assertTrue(text, text.contains("Mali Durum & Aidat Raporu") && text.contains("300,00 ₺") && text.contains("1.700,00 ₺"));
        assertTrue(text, text.contains("Daire 2"));
    }

    @Test
    public void theAuditorReportShowsTheFiguresAndIsShared() {
        building();
        period("2026-11", "acik");
        ReportsActivity screen = Ui.start(ReportsActivity.class);
        Ui.click(screen, "KMK Denetçi Raporu");
        String shown = Ui.dialogText();
        assertTrue(shown, shown.contains("KMK Madde 41 Denetim Raporu Özeti") && shown.contains("Dönem: 2026-11"));
        assertTrue(shown, shown.contains("3 Daire / 2 Borçlu") && shown.contains("1.700,00 ₺"));
        // Pressing the negative button of the auditor dialog is what shares the report as text.
        Ui.press(AlertDialog.BUTTON_NEGATIVE);
        String text = shared(screen);
        assertTrue(text, text.contains("KMK MADDE 41 DENETİM RAPORU") && text.contains("2026-11"));
    }
}
