/*
 * Drives the yearly operating-budget screen: adding estimated annual costs per category for the
 * screen's year, deleting them, and sharing the project as text. It also checks the totals shown,
 * which are the year's sum, its twelfth and that twelfth split per flat. The item helper opens the
 * add form through the dispatcher, picks a category by list index and submits an amount with a
 * blank note.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import app.apartment.ActionDispatcher;

import java.util.Calendar;

import org.junit.Test;

public class BudgetProjectActivityTest extends AppCase {
    private static void item(BudgetProjectActivity screen, int category, String amount) {
        new ActionDispatcher(screen, 3).invoke();
        Ui.choose(category);
        Ui.submit(amount, "");
    }

    @Test
    public void backLeavesTheScreen() {
        BudgetProjectActivity screen = Ui.start(BudgetProjectActivity.class);
        Ui.click(screen, "←");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEstimateIsGatedThenAddedForTheScreensYearWithTheTotals() {
        flat("1", "Ali", "", "", 0L);
        flat("2", "Veli", "", "", 0L);
        BudgetProjectActivity screen = Ui.start(BudgetProjectActivity.class);
        // The screen starts on the current calendar year, and new estimates are stored under that
        // year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), screen.year);
        Ui.click(screen, "+ Kalem");
        assertTrue(Ui.dialogText().contains("Lisans Gerekli"));
        new ActionDispatcher(screen, 3).invoke();
        assertTrue(Ui.items().contains("Asansör Bakım"));
        // Index 3 in this list is Asansör Bakım, and its name heads the amount form.
        Ui.choose(3);
        assertTrue(Ui.dialogText().contains("Asansör Bakım — Tahmini Yıllık Gider"));
        Ui.submit("0");
        assertTrue(Ui.dialogText().contains("Geçerli bir tutar giriniz."));
        // "24.000" reads the dot as a thousands separator: 24,000 ₺ is 2,400,000 kuruş. That is
        // 2,000 a month and, over two flats, 1,000 each.
        Ui.submit("24.000", "Yıllık sözleşme");
        assertEquals(screen.year, query("SELECT yil FROM isletme_projesi"));
        assertEquals(2400000L, query("SELECT tahmini_yillik_kurus FROM isletme_projesi"));
        String shown = Ui.text(screen);
        assertTrue(shown, shown.contains("Yıllık toplam: 24.000,00 ₺") && shown.contains("Aylık: 2.000,00 ₺"));
        assertTrue(shown, shown.contains("Daire başına aylık: 1.000,00 ₺") && shown.contains("Asansör Bakım"));
    }

    @Test
    public void anEstimateIsDeletedByLongPressAfterConfirmation() {
        BudgetProjectActivity screen = Ui.start(BudgetProjectActivity.class);
        item(screen, 0, "1200");
        Ui.longClick(screen, "Temizlik & Personel");
        assertTrue(Ui.dialogText().contains("Temizlik & Personel (1.200,00 ₺) tahmini bütçe kaydı silinecek."));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0L, query("SELECT COUNT(*) FROM isletme_projesi"));
        assertTrue(Ui.text(screen).contains("Bu yıl için tahmini gider kalemi yok."));
    }

    @Test
    public void theOperatingProjectIsSharedAsText() {
        flat("1", "Ali", "", "", 0L);
        BudgetProjectActivity screen = Ui.start(BudgetProjectActivity.class);
        item(screen, 1, "6000");
        Ui.click(screen, "Projeyi Paylaş");
        // The share goes out as a chooser, and the text sits in the wrapped intent's EXTRA_TEXT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // 6,000 ₺ a year is about 500 ₺ a month, and with one flat the per-flat advance is the
        // same 500.
        assertTrue(text, text.contains(screen.year + " YILI İŞLETME PROJESİ") && text.contains("• Ortak Elektrik: Yıllık 6.000,00 ₺ (Aylık ~500,00 ₺)"));
        assertTrue(text, text.contains("Daire Başına Düşen Aylık Avans / Aidat:* *500,00 ₺*"));
    }

    @Test
    public void totalsAreTheYearsSumItsTwelfthAndThatPerFlatCutToWholeKurus() {
        flat("1", "Ali", "", "", 0L);
        flat("2", "Veli", "", "", 0L);
        flat("3", "Can", "", "", 0L);
        BudgetProjectActivity screen = Ui.start(BudgetProjectActivity.class);
        item(screen, 0, "1000");
        item(screen, 1, "1000,01");
        // A row for the previous year must not be counted. renderBudget redraws because this
        // insert bypasses the screen.
        db().getWritableDatabase().execSQL("INSERT INTO isletme_projesi (bina_id, yil, kategori, tahmini_yillik_kurus) VALUES (1, ?, 'Eski', 99900)", new Object[]{screen.year - 1});
        screen.renderBudget();
        String shown = Ui.text(screen);
        // 1,000 + 1,000.01 = 200,001 kuruş. Divided by 12 that is 16,666.75, cut to 16,666 (166,66
        // ₺); split over three flats it is 5,555 (55,55 ₺).
        assertTrue(shown, shown.contains("Yıllık toplam: 2.000,01 ₺") && shown.contains("Aylık: 166,66 ₺") && shown.contains("Daire başına aylık: 55,55 ₺"));
    }
}
