/*
 * Robolectric tests that drive ApartmentsActivity through its list, search, add and edit forms,
 * detail and statement dialogs, and flat actions menu, then check what was stored. Data is made
 * with the AppCase helpers flat, period and accrual, whose amounts are in kuruş, and read back
 * through db and query. Ui starts the screen, clicks, fills forms and reads the top dialog. The
 * later tests call ApartmentDatabase directly to pin down the balance and late-fee arithmetic that
 * the screen shows.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import app.apartment.ActionDispatcher;

import app.apartment.ApartmentDatabase;
import app.apartment.DebtItem;
import app.apartment.Flat;
import app.apartment.LateFeeResult;

import java.util.List;

import org.junit.Test;

public class ApartmentsActivityTest extends AppCase {
    /**
     * Opens the list and taps the flat's number, which shows its detail dialog.
     */
    private ApartmentsActivity openFlat(String no) {
        ApartmentsActivity screen = Ui.start(ApartmentsActivity.class);
        Ui.click(screen, no);
        return screen;
    }

    @Test
    public void backLeavesTheScreen() {
        ApartmentsActivity screen = Ui.start(ApartmentsActivity.class);
        Ui.click(screen, "←");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theListShowsEachFlatWithItsBalanceAndFollowsChanges() {
        ApartmentsActivity screen = Ui.start(ApartmentsActivity.class);
        assertTrue(Ui.text(screen).contains("Kayıtlı daire bulunamadı."));
        // Opening debt of 50000 less the 20000 payment leaves 30000 kuruş, which shows as 300,00
        // ₺.
        long id = flat("1", "Ali Yılmaz", "", "05321112233", 50000L);
        ApartmentDatabase.addPayment(db(), id, 20000L, "NAKIT", "NAKIT", "", "");
        // onResume is called by hand so the list reads the database again.
        screen.onResume();
        String shown = Ui.text(screen);
        assertTrue(shown, shown.contains("Ali Yılmaz"));
        assertTrue(shown, shown.contains("300,00 ₺"));
    }

    @Test
    public void searchFindsByNumberOwnerTenantOrPhoneWhateverTheTurkishLetters() {
        flat("1", "Öztürk", "", "0532", 0L);
        flat("2", "Demir", "Işık Şahin", "0544", 0L);
        ApartmentsActivity screen = Ui.start(ApartmentsActivity.class);
        EditText search = (EditText) Ui.textViews(screen.getWindow().getDecorView()).stream().filter(v -> v instanceof EditText).findFirst().get();
        // Each case is a query, a name that must show, and a name that must not. For example,
        // "ISIK sahin" folds to the same key as the tenant Işık Şahin.
        String[][] cases = {{"ozturk", "Öztürk", "Demir"}, {"ISIK sahin", "Demir", "Öztürk"}, {"0544", "Demir", "Öztürk"}, {"1", "Öztürk", "Demir"}};
        for (String[] c : cases) {
            search.setText(c[0]);
            Ui.idle();
            String shown = Ui.text(screen.contentBox);
            assertTrue(c[0], shown.contains(c[1]));
            assertFalse(c[0], shown.contains(c[2]));
        }
    }

    @Test
    public void addingAFlatIsGatedThenTheFormChecksAndSavesIt() {
        ApartmentsActivity screen = Ui.start(ApartmentsActivity.class);
        Ui.click(screen, "+ Daire Ekle");
        assertTrue(Ui.dialogText().contains("Lisans Gerekli"));
        // Once the licence gate has shown, the test opens the form itself through ActionDispatcher
        // with code 1.
        new ActionDispatcher(screen, 1).invoke();
        Ui.submit("", "2", "Veli", "", "0500", "1", "1.0", "0");
        assertTrue(Ui.dialogText().contains("Daire numarası boş olamaz."));
        // 1,5 checks that a comma decimal is read as 1.5, and 120,50 is stored as 12050 kuruş.
        Ui.submit("5A", "2", "Veli", "Can", "0500", "3", "1,5", "120,50");
        assertFalse(Ui.dialog().isShowing());
        Flat saved = ApartmentDatabase.listFlats(db(), 1L, null, 2).get(0);
        assertEquals("5A", saved.no);
        assertEquals(3, saved.landShare);
        assertEquals(1.5, saved.coefficient, 0.0);
        assertEquals(12050L, saved.openingDebtKurus);
        // With a tenant set, the list shows the tenant with the owner in brackets.
        assertTrue(Ui.text(screen).contains("Can (Ev Sahibi: Veli)"));
    }

    @Test
    public void theFlatFormRefusesEachWrongValue() {
        ApartmentsActivity screen = Ui.start(ApartmentsActivity.class);
        String[][] cases = {
                {"x", "2A", "", "Arsa payı tam sayı olmalı."}, {"0", "1", "", "Arsa payı en az 1 olmalı."},
                {"1", "bir", "", "Katsayı sayı olmalı."}, {"1", "0", "", "Katsayı sıfırdan büyük olmalı."},
                {"1", "1", "on lira", "Devir borcu için geçerli bir tutar girin."}};
        // Each case opens a fresh form with a valid number and one wrong field, and expects that
        // field's own message.
        for (String[] c : cases) {
            new ActionDispatcher(screen, 1).invoke();
            Ui.submit("7", "", "", "", "", c[0], c[1], c[2]);
            assertTrue(c[3], Ui.dialogText().contains(c[3]));
        }
        // No case may save a flat.
        assertEquals(0, ApartmentDatabase.listFlats(db(), 1L, null, 2).size());
    }

    @Test
    public void theDetailShowsBalanceLateFeeAndTheDebtOldestFirst() {
        // The opening debt of 10000 is the oldest, so the 30000 payment clears it and leaves 30000
        // of the 50000 accrual. That 30000 is shown both as the balance and as the line's
        // remainder.
        long id = flat("3", "Ali", "", "", 10000L);
        long p = period("2026-10", "acik");
        accrual(id, p, 50000L, 90);
        ApartmentDatabase.addPayment(db(), id, 30000L, "NAKIT", "NAKIT", "", "");
        openFlat("3");
        String shown = Ui.dialogText();
        assertTrue(shown, shown.contains("Daire Detayı"));
        assertTrue(shown, shown.contains("300,00 ₺"));
        assertTrue(shown, shown.contains("KMK 20 Gecikme Tazminatı"));
        assertTrue(shown, shown.contains("ÖDENDİ ✓"));
        assertTrue(shown, shown.contains("Kalan: 300,00 ₺"));
    }

    @Test
    public void theStatementListsEveryMovementWithTheRunningBalance() {
        // The running balance is 10000, then 60000 after the accrual, then 35000 after the 25000
        // payment, which gives the 600,00, 250,00 and 350,00 ₺ texts.
        long id = flat("4", "Ali", "", "", 10000L);
        accrual(id, period("2026-10", "acik"), 50000L, 10);
        ApartmentDatabase.addPayment(db(), id, 25000L, "NAKIT", "NAKIT", "M-7", "");
        openFlat("4");
        Ui.tap("Hesap Pusulası");
        String shown = Ui.dialogText();
        assertTrue(shown, shown.contains("Daire Hesap Pusulası"));
        assertTrue(shown, shown.contains("Devir"));
        assertTrue(shown, shown.contains("Tahsilat (NAKIT - Makbuz: M-7)"));
        assertTrue(shown, shown.contains("600,00 ₺"));
        assertTrue(shown, shown.contains("250,00 ₺"));
        assertTrue(shown, shown.contains("350,00 ₺"));
    }

    @Test
    public void theStatementGoesToTheResidentsWhatsAppOrTheShareSheet() {
        // The phone's plus, spaces, brackets and dashes are stripped to 905321112233; flat 6 has
        // no phone and falls back to the system share chooser.
        flat("5", "Ali", "", "+90 (532) 111-22-33", 10000L);
        flat("6", "Veli", "", "", 10000L);
        ApartmentsActivity screen = openFlat("5");
        Ui.tap("Hesap Pusulası");
        Ui.press(AlertDialog.BUTTON_NEUTRAL);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertTrue(sent.getDataString(), sent.getDataString().startsWith("https://wa.me/905321112233?text="));

        Ui.click(screen, "6");
        Ui.tap("Hesap Pusulası");
        Ui.press(AlertDialog.BUTTON_NEUTRAL);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("DAİRE CARİ HESAP PUSULASI"));
    }

    @Test
    public void theLateFeeIsCalculatedAndCanBeBookedAsAnAccrual() {
        long id = flat("8", "Ali", "", "", 0L);
        long p = period("2026-10", "acik");
        // A 100000 line with 60 as the last argument gives a 10000 fee, shown as 100,00 ₺. Booking
        // it adds an accrual and raises the balance to 110000.
        accrual(id, p, 100000L, 60);
        openFlat("8");
        Ui.tap("Gecikme Faizi");
        String shown = Ui.dialogText();
        assertTrue(shown, shown.contains("KMK 20 Gecikme Tazminatı"));
        assertTrue(shown, shown.contains("100,00 ₺"));
        Ui.press(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(Ui.dialogText().contains("Gecikme Tazminatı Yansıtılsın mı?"));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Ui.dialogText().contains("Gecikme tazminatı daire borcuna tahakkuk olarak eklendi."));
        assertEquals(10000L, query("SELECT tutar_kurus FROM tahakkuk WHERE aciklama = ?", "KMK Madde 20 Yasal Gecikme Tazminatı"));
        assertEquals(110000L, db().getFlatBalance(id));
    }

    @Test
    public void theActionsMenuOffersTheSevenActions() {
        flat("9", "Ali", "", "", 0L);
        openFlat("9");
        Ui.press(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(Ui.dialogText().contains("Daire 9 İşlemleri"));
        String shown = Ui.items();
        // The menu order here is the item index that action() passes: 0 payment, 3 WhatsApp, 4
        // edit, 5 anonymise, 6 delete.
        for (String item : new String[]{"Tahsilat Al", "Daire Ekstresi", "KMK 20", "WhatsApp Borç", "Düzenle", "Anonimleştir", "Daireyi Sil"}) {
            assertTrue(item, shown.contains(item));
        }
    }

    /**
     * Opens the flat, presses the neutral button for the actions menu, and picks the item by
     * index.
     */
    private ApartmentsActivity action(String no, int item) {
        ApartmentsActivity screen = openFlat(no);
        Ui.press(AlertDialog.BUTTON_NEUTRAL);
        Ui.choose(item);
        return screen;
    }

    @Test
    public void aPaymentIsReceivedOnTheFlatWithItsAccount() {
        // Opening debt of 30050 less 250,50, that is 25050, leaves 5000; the havale entry is
        // stored with account type BANKA.
        long id = flat("10", "Ali", "", "", 30050L);
        action("10", 0);
        assertTrue(Ui.dialogText().contains("Tahsilat Girişi"));
        // A zero amount is refused with a message.
        Ui.submit("0");
        assertTrue(Ui.dialogText().contains("Geçerli bir tutar giriniz."));
        Ui.submit("250,50", "havale", "D-1", "Ekim");
        assertTrue(Ui.dialogText().contains("Tahsilat kaydedildi: 250,50 ₺"));
        assertEquals("BANKA", queryText("SELECT hesap_turu FROM tahsilat WHERE daire_id = ?", id));
        assertEquals(5000L, db().getFlatBalance(id));
    }

    @Test
    public void theDebtReminderGoesByWhatsAppOrWarnsWithoutAPhone() throws Exception {
        flat("11", "Ali", "", "", 30000L);
        // The leading 0 of (0533) 444 55 66 is replaced by the 90 country code; flat 11 has no
        // phone and gets a warning instead.
        flat("12", "Veli", "", "(0533) 444 55 66", 30000L);
        ApartmentsActivity screen = action("11", 3);
        assertTrue(Ui.dialogText().contains("Bu daire için kayıtlı telefon numarası yok."));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        Ui.click(screen, "12");
        Ui.press(AlertDialog.BUTTON_NEUTRAL);
        Ui.choose(3);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertTrue(sent.getDataString(), sent.getDataString().startsWith("https://wa.me/905334445566?text="));
        assertTrue(sent.getData().getQueryParameter("text").contains("300,00 ₺"));
    }

    @Test
    public void aFlatIsEditedWithTheSameChecks() throws Exception {
        long id = flat("13", "Ali", "", "", 0L);
        action("13", 4);
        assertTrue(Ui.dialogText().contains("Daireyi Düzenle"));
        Ui.submit("", null);
        assertTrue(Ui.dialogText().contains("Daire numarası boş olamaz."));
        Ui.submit("13B", "3", "Ali Veli");
        assertEquals("Ali Veli", db().getFlat(id).ownerName);
        assertEquals("13B", db().getFlat(id).no);
    }

    @Test
    public void aResidentIsAnonymisedAfterConfirmation() {
        long id = flat("14", "Ali", "Can", "0532", 0L);
        action("14", 5);
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Ui.dialogText().contains("Sakin bilgileri KVKK uyarınca anonimleştirildi."));
        Flat f = db().getFlat(id);
        // Anonymising replaces the owner with a fixed label and clears the tenant and phone.
        assertEquals("Anonim Sakin", f.ownerName);
        assertEquals("", f.tenantName);
        assertEquals("", f.phone);
    }

    @Test
    public void aFlatIsDeletedOnlyWithAZeroBalance() {
        // A debt of 100 kuruş is enough to block deleting flat 15, while flat 16, at zero, is
        // removed.
        long owing = flat("15", "Ali", "", "", 100L);
        long clear = flat("16", "Veli", "", "", 0L);
        ApartmentsActivity screen = action("15", 6);
        assertTrue(Ui.dialogText().contains("Silinemez"));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        Ui.click(screen, "16");
        Ui.press(AlertDialog.BUTTON_NEUTRAL);
        Ui.choose(6);
        assertTrue(Ui.dialogText().contains("Daire 16 silinecek."));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(null, db().getFlat(clear));
        assertTrue(db().getFlat(owing) != null);
    }

    @Test
    public void balanceIsOpeningDebtPlusAccrualsLessPaymentsAppliedOldestFirst() {
        // 10000 + 20000 + 30000 - 25000 leaves 35000. The payment clears the opening debt, puts
        // 15000 on the 20000 line leaving 5000, and leaves the 30000 line untouched.
        long id = flat("20", "Ali", "", "", 10000L);
        long p = period("2026-10", "acik");
        accrual(id, p, 20000L, 40);
        accrual(id, p, 30000L, 10);
        ApartmentDatabase.addPayment(db(), id, 25000L, "NAKIT", "NAKIT", "", "");
        assertEquals(35000L, db().getFlatBalance(id));
        List<DebtItem> lines = db().getFlatStatement(id);
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).isFullyPaid);
        assertEquals(5000L, lines.get(1).remainingDebtKurus);
        assertEquals(30000L, lines.get(2).remainingDebtKurus);
    }

    @Test
    public void theLateFeeIsFivePercentPerThirtyDaysOnEachUnpaidLine() {
        long id = flat("21", "Ali", "", "", 0L);
        long p = period("2026-10", "acik");
        // The asserted fees are 10000 on 100000 with 60, 1000 on 40000 with 15, and none with 0:
        // five percent per thirty days, prorated by day. The principal of 239000 plus the 11000
        // fee gives 250000.
        accrual(id, p, 100000L, 60);
        accrual(id, p, 40000L, 15);
        accrual(id, p, 99000L, 0);
        LateFeeResult fee = ApartmentDatabase.calculateLateFee(db(), id);
        assertEquals(239000L, fee.unpaidPrincipalKurus);
        assertEquals(10000L + 1000L, fee.lateFeeKurus);
        assertEquals(250000L, fee.totalWithFeeKurus);
        // Paying the whole principal leaves no unpaid line, so the fee drops to 0.
        ApartmentDatabase.addPayment(db(), id, 239000L, "NAKIT", "NAKIT", "", "");
        assertEquals(0L, ApartmentDatabase.calculateLateFee(db(), id).lateFeeKurus);
    }
}
