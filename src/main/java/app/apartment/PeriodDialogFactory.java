/*
 * Builds the dialogs that start a new period or a new dues item. Kind 0 opens a one-field form for
 * the period name, handled by ActionHandler with 7. Any other kind offers the four distribution
 * methods and hands the pick to ChoiceHandler with kind 4, which opens the dues item form.
 */
package app.apartment;

import kotlin.collections.CollectionsKt;
import com.bradetor.apartmankolay.PeriodsActivity;

import localization.Localizer;

import java.util.ArrayList;
import java.util.Calendar;

public final class PeriodDialogFactory implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final PeriodsActivity activity;

    public PeriodDialogFactory(PeriodsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
    switch (kind) {
    case 0:
        Calendar cal = Calendar.getInstance();
        // The name is prefilled from the current calendar as year-month; Calendar.MONTH counts
        // from 0, hence the + 1, and %02d pads the result, so a MONTH value of 3 becomes 04.
        LicenseHelper.showInputDialog(activity, Localizer.pick("Yeni Dönem Aç", "Open New Period"), CollectionsKt.listOf(new Option(16385, 8, Localizer.pick("Dönem Adı (ör. 2026-11 veya Kasım 2026)", "Period Name"), String.format("%04d-%02d", new Object[]{Integer.valueOf(cal.get(Calendar.YEAR)), Integer.valueOf(cal.get(Calendar.MONTH) + 1)}))), Localizer.pick("Aç", "Open"), new ActionHandler(7, activity));
        return kotlin.Unit.INSTANCE;
    default:
        // Each pair holds the shown label and the stored key; the key order esit, arsa_payi,
        // katsayi, sabit is what the picked index selects.
        Iterable options = CollectionsKt.listOf(new kotlin.Pair[]{new kotlin.Pair(Localizer.pick("Eşit Dağıtım (Toplam / Daire Sayısı)", "Equal Distribution"), "esit"), new kotlin.Pair(Localizer.pick("Arsa Payına Göre (Toplam * Arsa Payı / Toplam Pay)", "By Land Share"), "arsa_payi"), new kotlin.Pair(Localizer.pick("Daire Katsayısına Göre (Toplam * Katsayı / Toplam Katsayı)", "By Coefficient"), "katsayi"), new kotlin.Pair(Localizer.pick("Sabit Tutar (Daire Başına Belirtilen Tutar)", "Fixed per Flat"), "sabit")});
        kotlin.jvm.internal.Ref.ObjectRef d = new kotlin.jvm.internal.Ref.ObjectRef();
        // Default key until a choice is made; ChoiceHandler overwrites element with the picked
        // key, and the same reference later reaches FormSubmitHandler.
        d.element = "esit";
        String title = Localizer.pick("Dağıtım Türünü Seçin", "Select Distribution Type");
        // Labels shown in the dialog; the option keys are read back by index.
        ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
        for (kotlin.Pair option : (Iterable<kotlin.Pair>) options) {
            labels.add((String) option.getFirst());
        }
        LicenseHelper.showChoiceDialog(activity, title, labels, new ChoiceHandler(d, options, activity, 4));
        return kotlin.Unit.INSTANCE;
    }
    }
}
