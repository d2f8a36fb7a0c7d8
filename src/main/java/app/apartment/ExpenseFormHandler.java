/*
 * Validates and saves expense forms: kind 0 records a shared bill plus its expense, and any other
 * kind records a plain expense with a paid flag. Both read values by position: description,
 * amount, category, invoice number, and for the plain expense a paid answer. Each returns an error
 * text for the first invalid field. The entry goes to the first open period from listPeriods, or
 * to no period when none is open, and then the matching list is redrawn.
 */
package app.apartment;

import kotlin.text.StringsKt;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradetor.apartmankolay.ExpensesActivity;

import localization.Localizer;
import money.MoneyFormat;

import java.util.List;
import java.util.Locale;

public final class ExpenseFormHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final ExpensesActivity activity;

    public ExpenseFormHandler(ExpensesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    // Returns an error message for the form, or null when the entry was saved.
    @Override
    public final Object invoke(Object value) {
    switch (kind) {
    case 0:
        List<?> values = (List<?>) value;
        String desc = StringsKt.trim((String) values.get(0)).toString();
        if (desc.length() == 0) return Localizer.pick("Açıklama giriniz.", "Enter description.");
        Long amount = MoneyFormat.parse((String) values.get(1));
        // A null from MoneyFormat.parse and any amount of zero or less are both rejected.
        if (amount == null || amount <= 0) return Localizer.pick("Geçerli bir tutar giriniz.", "Enter valid amount.");
        String cat = StringsKt.trim((String) values.get(2)).toString().toUpperCase(Locale.ROOT);
        // Categories are upper-cased with Locale.ROOT so the result does not depend on the device
        // locale; an empty category becomes ELEKTRIK.
        if (cat.length() == 0) cat = "ELEKTRIK";
        String invoice = StringsKt.trim((String) values.get(3)).toString();
        Period period = null;
        // Takes the first open period in listPeriods order; with none open, donem_id is stored as
        // null.
        for (Period p : ApartmentDatabase.placeholder.getDatabase(activity).listPeriods()) if (p.isOpen()) { period = p; break; }
        SQLiteOpenHelper helper = ApartmentDatabase.placeholder.getDatabase(activity);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("bina_id", Long.valueOf(1L));
        row.put("donem_id", period != null ? Long.valueOf(period.id) : null);
        row.put("tur", cat);
        row.put("aciklama", StringsKt.trim(desc).toString());
        row.put("tutar_kurus", amount);
        row.put("fatura_no", StringsKt.trim(invoice).toString());
        row.put("tarih", Long.valueOf(System.currentTimeMillis()));
        row.put("foto", "");
        // New bills start undistributed; ChoiceHandler sets dagitildi to 1 when the bill is spread
        // over a period.
        row.put("dagitildi", Integer.valueOf(0));
        // The generated row id links the expense recorded next to this bill, and that expense is
        // passed as paid.
        long billId = db.insertOrThrow("ortak_fatura", null, row);
        ApartmentDatabase.addExpense(ApartmentDatabase.placeholder.getDatabase(activity), period != null ? period.id : null, cat, desc, amount, invoice, billId, true, 1217);
        activity.showSharedBills();
        return null;
    default:
        List<?> values2 = (List<?>) value;
        String desc2 = StringsKt.trim((String) values2.get(0)).toString();
        if (desc2.length() == 0) return Localizer.pick("Açıklama giriniz.", "Enter description.");
        Long amount2 = MoneyFormat.parse((String) values2.get(1));
        if (amount2 == null || amount2 <= 0) return Localizer.pick("Geçerli bir tutar giriniz.", "Enter valid amount.");
        String cat2 = StringsKt.trim((String) values2.get(2)).toString().toUpperCase(Locale.ROOT);
        if (cat2.length() == 0) cat2 = "DIGER";
        String invoice2 = StringsKt.trim((String) values2.get(3)).toString();
        // Lower-casing makes E and H behave like e and h.
        String payRaw = StringsKt.trim((String) values2.get(4)).toString().toLowerCase(Locale.ROOT);
        boolean paid;
        // Empty input or anything starting with e, such as Evet, counts as paid; anything starting
        // with h, such as hayır, counts as unpaid; any other answer, such as x, returns the hint
        // text.
        if (payRaw.length() == 0 || StringsKt.startsWith(payRaw, "e", false)) paid = true;
        else if (StringsKt.startsWith(payRaw, "h", false)) paid = false;
        else return Localizer.pick("Kasadan ödendi mi? E (evet) ya da H (hayır) yazın.", "Paid from cash? Enter E (yes) or H (no).");
        Period period2 = null;
        for (Period p : ApartmentDatabase.placeholder.getDatabase(activity).listPeriods()) if (p.isOpen()) { period2 = p; break; }
        // No bill id is passed here, so this expense is not tied to a shared bill.
        ApartmentDatabase.addExpense(ApartmentDatabase.placeholder.getDatabase(activity), period2 != null ? period2.id : null, cat2, desc2, amount2, invoice2, null, paid, 1473);
        activity.showExpenses();
        return null;
    }
    }
}
