/*
 * Drives the payment-collection screen: listing payments newest first, taking a payment for a
 * chosen flat and deleting one by long press. It also checks how the typed payment method maps to
 * the stored method and account. Payments are seeded with addPayment or entered through the forms,
 * then checked on screen and in the tahsilat table.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import app.apartment.ActionDispatcher;

import app.apartment.ApartmentDatabase;
import app.apartment.FormSubmitHandler;

import java.util.ArrayList;

import org.junit.Test;

public class CollectionsActivityTest extends AppCase {
    @Test
    public void backLeavesTheScreen() {
        CollectionsActivity screen = Ui.start(CollectionsActivity.class);
        Ui.click(screen, "←");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paymentsAreListedNewestFirst() throws Exception {
        CollectionsActivity screen = Ui.start(CollectionsActivity.class);
        assertTrue(Ui.text(screen).contains("Henüz tahsilat kaydı yok."));
        long id = flat("3", "Ali", "", "", 0L);
        ApartmentDatabase.addPayment(db(), id, 10000L, "NAKIT", "NAKIT", "M-1", "");
        // The pause keeps the newest-first check from hinging on two payments made at the same
        // moment.
        Thread.sleep(5);
        ApartmentDatabase.addPayment(db(), id, 25000L, "HAVALE", "BANKA", "", "Ekim");
        // Called directly to reload the list after rows were written behind the screen's back.
        screen.onResume();
        String shown = Ui.text(screen.contentBox);
        assertTrue(shown, shown.indexOf("250,00 ₺") < shown.indexOf("100,00 ₺"));
        assertTrue(shown, shown.contains("Daire 3") && shown.contains("Makbuz: M-1") && shown.contains("HAVALE / BANKA"));
    }

    @Test
    public void aPaymentIsGatedThenTakenForTheChosenFlat() {
        CollectionsActivity screen = Ui.start(CollectionsActivity.class);
        Ui.click(screen, "+ Tahsilat Al");
        assertTrue(Ui.dialogText().contains("Lisans Gerekli"));
        new ActionDispatcher(screen, 4).invoke();
        // With no flats, the form is refused before it opens.
        assertTrue(Ui.dialogText().contains("Önce daire eklemelisiniz."));
        flat("1", "Ali", "", "", 0L);
        long id = flat("2", "Veli", "", "", 40000L);
        new ActionDispatcher(screen, 4).invoke();
        // An opening debt of 40,000 kuruş shows as 400,00 ₺ beside the flat; index 1 then picks
        // Veli.
        assertTrue(Ui.items(), Ui.items().contains("Daire 2 - Veli (Borç: 400,00 ₺)"));
        Ui.choose(1);
        Ui.submit("100", "kart");
        // kart is neither cash nor transfer, so it is refused and the form waits for the next
        // submit.
        assertTrue(Ui.dialogText().contains("Ödeme yolu için NAKIT veya HAVALE yazın."));
        Ui.submit("150", "eft", "D-9", "");
        // eft is read as a transfer, so the payment is stored as HAVALE into the BANKA account and
        // the dialog closes.
        assertFalse(Ui.dialog().isShowing());
        assertEquals("HAVALE", queryText("SELECT yontem FROM tahsilat WHERE daire_id = ?", id));
        assertEquals("BANKA", queryText("SELECT hesap_turu FROM tahsilat WHERE daire_id = ?", id));
        assertTrue(Ui.text(screen.contentBox).contains("150,00 ₺"));
    }

    @Test
    public void aPaymentIsDeletedByLongPressAfterConfirmation() {
        long id = flat("4", "Ali", "", "", 0L);
        ApartmentDatabase.addPayment(db(), id, 12300L, "NAKIT", "NAKIT", "", "");
        CollectionsActivity screen = Ui.start(CollectionsActivity.class);
        Ui.longClick(screen, "123,00 ₺");
        assertTrue(Ui.dialogText().contains("123,00 ₺ tutarındaki tahsilat kaydı silinecek."));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0L, query("SELECT COUNT(*) FROM tahsilat"));
        assertTrue(Ui.text(screen).contains("Henüz tahsilat kaydı yok."));
    }

    @Test
    public void theMethodDecidesTheAccount() {
        CollectionsActivity screen = Ui.start(CollectionsActivity.class);
        long id = flat("5", "Ali", "", "", 0L);
        ArrayList<app.apartment.Flat> flats = ApartmentDatabase.listFlats(db(), 1L, null, 2);
        // Each row holds typed input, expected method and expected account: blank, n and cash mean
        // cash, while h, Banka and EFT mean bank transfer.
        String[][] cases = {{"", "NAKIT", "NAKIT"}, {"n", "NAKIT", "NAKIT"}, {"cash", "NAKIT", "NAKIT"},
                {"h", "HAVALE", "BANKA"}, {"Banka", "HAVALE", "BANKA"}, {"EFT", "HAVALE", "BANKA"}};
        for (String[] c : cases) {
            new FormSubmitHandler(screen, 2, flats).invoke(0);
            Ui.submit("10", c[0]);
            // Ordering by id descending reads the payment made in this round, and the typed input
            // labels any failure.
            assertEquals(c[0], c[1], queryText("SELECT yontem FROM tahsilat WHERE daire_id = ? ORDER BY id DESC", id));
            assertEquals(c[0], c[2], queryText("SELECT hesap_turu FROM tahsilat WHERE daire_id = ? ORDER BY id DESC", id));
        }
    }
}
