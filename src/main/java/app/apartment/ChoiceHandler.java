/*
 * Turns a chosen dialog index into the next step of three dialog chains, and kind selects the
 * chain. For shared bills, kind 1 picks a period and opens the method dialog. The kind 0 handler
 * of that dialog writes a dues definition, generates accruals and marks the bill distributed. For
 * meters, kind 2 picks a flat and kind 3 picks a meter type, then opens a reading form seeded with
 * the last stored index. Any other kind stores a distribution key in a shared reference and opens
 * the new dues item form.
 */
package app.apartment;

import kotlin.collections.CollectionsKt;
import android.content.ContentValues;
import android.database.Cursor;

import com.bradetor.apartmankolay.ExpensesActivity;
import com.bradetor.apartmankolay.MetersActivity;
import com.bradetor.apartmankolay.PeriodsActivity;

import localization.Localizer;
import money.MoneyFormat;
import numbers.DoubleBoxer;

import java.util.ArrayList;
import java.util.List;

// Handles the index picked in a choice dialog; what it does depends on kind.
public final class ChoiceHandler implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch of invoke and fixes how first, second and third must be cast in that
     * branch; each branch builds the next handler itself with the kind it needs.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ChoiceHandler(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Used for the period choice: kind 1, with the activity as first, the bill as second and the
     * period list as third, matching the casts in case 1.
     */
    public ChoiceHandler(ArrayList periods, ExpensesActivity activity, SharedBill bill) {
        this.kind = 1;
        this.third = periods;
        this.first = activity;
        this.second = bill;
    }

    @Override
    public final Object invoke(Object value) {
    switch (kind) {
    case 0:
        final int which = ((Integer) value).intValue();
        // Maps the index in the order the kind 1 dialog lists the methods: 1 gives arsa_payi, 2
        // gives katsayi, and 0 or any other index gives esit.
        String key = which == 1 ? "arsa_payi" : which == 2 ? "katsayi" : "esit";
        ApartmentDatabase.addDuesDefinition(ApartmentDatabase.placeholder.getDatabase((ExpensesActivity) first), ((SharedBill) second).description, key, ((SharedBill) second).amountKurus, "Fatura: " + ((SharedBill) second).invoiceNo);
        ApartmentDatabase.generateAccruals(ApartmentDatabase.placeholder.getDatabase((ExpensesActivity) first), ((Period) third).id);
        ContentValues distributed = new ContentValues();
        distributed.put("dagitildi", 1);
        // The bill row is flagged distributed only after both calls above return, so a throw in
        // either leaves dagitildi at 0.
        ApartmentDatabase.placeholder.getDatabase((ExpensesActivity) first).getWritableDatabase().update("ortak_fatura", distributed, "id = ?", new String[]{String.valueOf(((SharedBill) second).id)});
        ui.AlertBuilder builder = new ui.AlertBuilder((ExpensesActivity) first);
        ui.AlertParams params = builder.params;
        params.title = Localizer.pick("Başarılı", "Success");
        params.message = Localizer.pick(MoneyFormat.format(((SharedBill) second).amountKurus) + " tutarındaki fatura " + ((Period) third).name + " dönemine başarıyla dağıtıldı.", "Bill distributed.");
        builder.setPositiveButton(Localizer.pick("Tamam", "OK"), null);
        builder.create().show();
        ((ExpensesActivity) first).showSharedBills();
        return kotlin.Unit.INSTANCE;
    case 1:
        final Period p = (Period) ((ArrayList<?>) third).get(((Integer) value).intValue());
        // The new kind 0 handler carries the chosen period as third, and the order of these labels
        // fixes the index mapping used in case 0.
        LicenseHelper.showChoiceDialog((ExpensesActivity) first, Localizer.pick("Dağıtım Yöntemi", "Distribution Method"), CollectionsKt.listOf(new String[]{"Eşit Dağıtım (Eşit Pay)", "Arsa Payına Göre", "Daire Katsayısına Göre"}), new ChoiceHandler((ExpensesActivity) first, (SharedBill) second, p, 0));
        return kotlin.Unit.INSTANCE;
    case 2:
        final Flat flat = (Flat) ((ArrayList<?>) first).get(((Integer) value).intValue());
        // The same type list is both the choices and first of the kind 3 handler, so the picked
        // index reads back the label itself.
        LicenseHelper.showChoiceDialog((MetersActivity) second, Localizer.pick("Sayaç Türü Seçin", "Meter Type"), (List) third, new ChoiceHandler((List) third, (MetersActivity) second, flat, 3));
        return kotlin.Unit.INSTANCE;
    case 3:
        final String type = (String) ((List<?>) first).get(((Integer) value).intValue());
        ApartmentDatabase helper = ApartmentDatabase.placeholder.getDatabase((MetersActivity) second);
        double prev;
        // Last recorded index of this meter, 0 when there is none yet.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT son_endeks FROM sayac_okuma WHERE daire_id = ? AND sayac_turu = ? ORDER BY tarih DESC LIMIT 1", new String[]{String.valueOf(((Flat) third).id), type})) {
            prev = cursor.moveToFirst() ? cursor.getDouble(0) : 0.0;
        }
        // The previous index field is prefilled with the value read above; DialogStepHandler with
        // kind 0 receives the helper, flat and type for saving the reading.
        LicenseHelper.showInputDialog((MetersActivity) second, "Daire " + ((Flat) third).no + " - " + type + " " + Localizer.pick("Endeks Girişi", "Reading"), CollectionsKt.listOf(new Option[]{new Option(8194, 8, Localizer.pick("İlk Endeks (m³ / kWh)", "Previous Index"), DoubleBoxer.format(prev)), new Option(8194, 12, Localizer.pick("Son Endeks (Yeni okunan değer)", "Current Index"), null), new Option(8194, 8, Localizer.pick("Birim Fiyat (TL/birim ör. 25,50)", "Unit Price TL"), "25")}), Localizer.pick("Hesapla & Kaydet", "Save"), new DialogStepHandler(helper, (Flat) third, type, (MetersActivity) second, 0));
        return kotlin.Unit.INSTANCE;
    default:
        ((kotlin.jvm.internal.Ref.ObjectRef) first).element = ((kotlin.Pair) ((List<?>) second).get(((Integer) value).intValue())).getSecond();
        // For the sabit key the amount is asked per flat, for any other key as a total.
        String label = "sabit".equals(((kotlin.jvm.internal.Ref.ObjectRef) first).element) ? Localizer.pick("Daire Başı Tutar (TL)", "Amount per Flat") : Localizer.pick("Toplam Tutar (TL)", "Total Amount");
        // FormSubmitHandler gets the same reference, so it sees the key stored just above.
        LicenseHelper.showInputDialog((PeriodsActivity) third, Localizer.pick("Yeni Aidat Kalemi", "New Dues Item"), CollectionsKt.listOf(new Option[]{new Option(16385, 8, Localizer.pick("Aidat Adı (ör. Genel Aidat, Asansör, Yakıt)", "Name"), "Genel Aidat"), new Option(8194, 8, label, "500"), new Option(16385, 12, Localizer.pick("Açıklama (opsiyonel)", "Description"), null)}), Localizer.pick("Kaydet", "Save"), new FormSubmitHandler((PeriodsActivity) third, 5, (kotlin.jvm.internal.Ref.ObjectRef) first));
        return kotlin.Unit.INSTANCE;
    }
    }
}
