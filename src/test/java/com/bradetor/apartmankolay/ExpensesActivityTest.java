/*
 * Drives the expenses screen and its two tabs, building expenses and shared bills. It covers
 * adding each with input checks, booking an expense into the open period, spreading a shared bill
 * over the flats' accruals and deleting by long press. It also checks the cash and bank balances,
 * and that rows of a closed period refuse deletion with IllegalStateException and stay in their
 * tables.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;

import app.apartment.ActionDispatcher;

import app.apartment.AccountBalanceSummary;
import app.apartment.ActionTask;
import app.apartment.ApartmentDatabase;
import app.apartment.Expense;

import org.junit.Test;

public class ExpensesActivityTest extends AppCase {
    @Test
    public void backLeavesTheScreen() {
        ExpensesActivity screen = Ui.start(ExpensesActivity.class);
        Ui.click(screen, "←");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theTabsListExpensesAndSharedBills() {
        ApartmentDatabase.addExpense(db(), null, "TEMIZLIK", "Merdiven temizliği", 15000L, "F-1", null, true, 0x102);
        ExpensesActivity screen = Ui.start(ExpensesActivity.class);
        assertTrue(Ui.text(screen).contains("Merdiven temizliği"));
        // An expense shows as an outgoing amount: 15,000 kuruş appears as - 150,00 ₺.
        assertTrue(Ui.text(screen).contains("- 150,00 ₺"));
        Ui.click(screen, "Ortak Faturalar");
        assertTrue(Ui.text(screen).contains("Henüz ortak fatura girilmemiş."));
        Ui.click(screen, "Apartman Giderleri");
        assertTrue(Ui.text(screen).contains("Merdiven temizliği"));
    }

    @Test
    public void anExpenseIsGatedThenCheckedAndBookedInTheOpenPeriod() {
        long open = period("2026-11", "acik");
        ExpensesActivity screen = Ui.start(ExpensesActivity.class);
        Ui.click(screen, "+ Gider Ekle");
        assertTrue(Ui.dialogText().contains("Lisans Gerekli"));
        new ActionDispatcher(screen, 5).invoke();
        // A blank description is refused.
        Ui.submit("", "100");
        assertTrue(Ui.dialogText().contains("Açıklama giriniz."));
        // An answer to the paid question that is neither E nor H, such as belki, is refused with a
        // prompt naming both.
        Ui.submit("Ampul", "100", "elektrik", "", "belki");
        assertTrue(Ui.dialogText().contains("Kasadan ödendi mi? E (evet) ya da H (hayır) yazın."));
        // With h, the expense is stored as unpaid, with its category upper-cased, and booked into
        // the single open period.
        Ui.submit("Ampul", "100", "elektrik", "", "h");
        assertFalse(Ui.dialog().isShowing());
        Expense e = ApartmentDatabase.listExpenses(db(), null, 0, 7).get(0);
        assertEquals("ELEKTRIK", e.category);
        assertEquals(Long.valueOf(open), e.periodId);
        assertFalse(e.isPaid);
        assertTrue(Ui.text(screen).contains("Ödenecek"));
    }

    @Test
    public void aSharedBillIsAddedWithItsPaidExpense() {
        ExpensesActivity screen = Ui.start(ExpensesActivity.class);
        Ui.click(screen, "Ortak Faturalar");
        new ActionDispatcher(screen, 5).invoke();
        Ui.submit("Ekim elektrik", "abc");
        assertTrue(Ui.dialogText().contains("Geçerli bir tutar giriniz."));
        // With the type left blank, the bill is stored as ELEKTRIK, and a paid expense row is
        // written that points back at the bill's id.
        Ui.submit("Ekim elektrik", "900", "", "E-55");
        assertEquals("ELEKTRIK", queryText("SELECT tur FROM ortak_fatura WHERE aciklama = ?", "Ekim elektrik"));
        assertEquals(query("SELECT id FROM ortak_fatura"), query("SELECT ortak_fatura_id FROM gider WHERE odendi = 1"));
        assertTrue(Ui.text(screen).contains("Dağıtılmadı"));
    }

    @Test
    public void anExpenseIsDeletedByLongPressAfterConfirmation() {
        ApartmentDatabase.addExpense(db(), null, "SU", "Su faturası", 7000L, "", null, true, 0x122);
        ExpensesActivity screen = Ui.start(ExpensesActivity.class);
        Ui.longClick(screen, "Su faturası");
        assertTrue(Ui.dialogText().contains("gideri silinecek"));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0L, query("SELECT COUNT(*) FROM gider"));
    }

    @Test
    public void aSharedBillIsDistributedToAnOpenPeriod() {
        flat("1", "Ali", "", "", 0L);
        flat("2", "Veli", "", "", 0L);
        ExpensesActivity screen = Ui.start(ExpensesActivity.class);
        Ui.click(screen, "Ortak Faturalar");
        new ActionDispatcher(screen, 5).invoke();
        Ui.submit("Kasım su", "301", "SU", "S-1");
        Ui.click(screen, "Dönem Tahakkukuna Dağıt");
        // Without an open period, distribution stops with a notice instead of a period list.
        assertTrue(Ui.dialogText().contains("Açık Dönem Yok"));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        // The period list is built when the button is pressed, so a period added now is offered.
        period("2026-11", "acik");
        Ui.click(screen, "Dönem Tahakkukuna Dağıt");
        assertTrue(Ui.items().contains("2026-11"));
        Ui.choose(0);
        assertTrue(Ui.items().contains("Eşit Dağıtım"));
        Ui.choose(0);
        assertTrue(Ui.dialogText().contains("2026-11 dönemine başarıyla dağıtıldı."));
        // 301 ₺ is split equally over two flats: the accrual rows add back up to the bill's 30,100
        // kuruş, and the bill is marked as distributed.
        assertEquals(30100L, query("SELECT SUM(tutar_kurus) FROM tahakkuk"));
        assertEquals(1L, query("SELECT dagitildi FROM ortak_fatura"));
        assertTrue(Ui.text(screen).contains("DAĞITILDI ✓"));
    }

    @Test
    public void cashAndBankArePaymentsByAccountLessPaidExpenses() {
        long id = flat("1", "Ali", "", "", 0L);
        ApartmentDatabase.addPayment(db(), id, 50000L, "NAKIT", "NAKIT", "", "");
        ApartmentDatabase.addPayment(db(), id, 30000L, "HAVALE", "BANKA", "", "");
        ApartmentDatabase.addPayment(db(), id, 5000L, "KART", "KART", "", "");
        ApartmentDatabase.addExpense(db(), null, "SU", "Su", 12000L, "", null, true, 0x122);
        ApartmentDatabase.addExpense(db(), null, "SU", "Borç", 99000L, "", null, false, 0x122);
        AccountBalanceSummary balances = db().getAccountBalances();
        // 43,000 = 50,000 cash + 5,000 KART − 12,000 paid expense, so the KART payment lands on
        // the cash side. The bank keeps its 30,000, and the unpaid 99,000 expense counts nowhere.
        assertEquals(43000L, balances.cashInHandKurus);
        assertEquals(30000L, balances.bankAccountKurus);
        assertEquals(73000L, balances.totalBalanceKurus);
    }

    @Test
    public void paymentsAndExpensesOfAClosedPeriodCannotBeDeleted() {
        long closed = period("2026-10", "kapali");
        long id = flat("1", "Ali", "", "", 0L);
        ApartmentDatabase.addPayment(db(), id, 1000L, "NAKIT", "NAKIT", "", "");
        ApartmentDatabase.addExpense(db(), null, "SU", "Su", 1000L, "", null, true, 0x122);
        // Both rows are moved into the closed period directly in SQL.
        db().getWritableDatabase().execSQL("UPDATE tahsilat SET donem_id = ?", new Object[]{closed});
        db().getWritableDatabase().execSQL("UPDATE gider SET donem_id = ?", new Object[]{closed});
        ExpensesActivity expenses = Ui.start(ExpensesActivity.class);
        CollectionsActivity collections = Ui.start(CollectionsActivity.class);
        Object[][] cases = {{expenses, ApartmentDatabase.listExpenses(db(), null, 0, 7).get(0), 3},
                {collections, ApartmentDatabase.listPayments(db(), 10).get(0), 2}};
        for (Object[] c : cases) {
            try {
                // Each task would delete the given row; for a row in a closed period it must throw
                // instead.
                new ActionTask((android.app.Activity) c[0], c[1], (Integer) c[2]).invoke();
                fail("deleted from a closed period");
            } catch (IllegalStateException expected) {
            }
        }
        // Both rows are still there, so the refusal happens before anything is deleted.
        assertEquals(1L, query("SELECT COUNT(*) FROM gider"));
        assertEquals(1L, query("SELECT COUNT(*) FROM tahsilat"));
    }
}
