/*
 * Handles the buttons of a period row, and kind selects the action. Kind 0 checks that dues
 * definitions and flats exist and shows a notice for whichever is missing; otherwise it asks for
 * confirmation before accruals are generated. Kind 1 asks before closing the period. Any other
 * kind reopens the period at once, with no dialog.
 */
package app.apartment;

import android.content.ContentValues;
import android.view.View;

import com.bradetor.apartmankolay.PeriodsActivity;

import kotlin.collections.CollectionsKt;
import localization.Localizer;

import java.util.ArrayList;

public final class PeriodClickListener implements View.OnClickListener {
    public final int kind;
    public final PeriodsActivity activity;
    public final Period period;

    public PeriodClickListener(PeriodsActivity activity, Period period, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.period = period;
    }

    @Override
    public final void onClick(View view) {
    switch (kind) {
    case 0:
        {
        // Definitions are checked first, so flats are queried only when at least one definition
        // exists.
        ArrayList<?> dues = ApartmentDatabase.placeholder.getDatabase(activity).listDuesDefinitions(1L);
        ui.AlertBuilder builder;
        if (dues.isEmpty()) {
            builder = new ui.AlertBuilder(activity);
            ui.AlertParams params = builder.params;
            params.title = Localizer.pick("Aidat Tanımı Yok", "No Definitions");
            params.message = Localizer.pick("Önce sağ üstteki 'Aidat Tanımı' butonundan apartman aidatını tanımlamalısınız (Eşit, Arsa Payı, Katsayı veya Sabit).", "Define dues first.");
        } else {
            // Only the size of this list is used, as the flat count in the confirmation text.
            ArrayList<?> flats = ApartmentDatabase.listFlats(ApartmentDatabase.placeholder.getDatabase(activity), 0L, null, 3);
            if (!flats.isEmpty()) {
                // The confirmation lists every definition and the flat count, e.g. "12 daireye".
                // Confirming goes to AccrualConfirmAction with kind 1. The return skips the no-flats
                // notice below.
                LicenseHelper.showMessageDialog(activity, Localizer.pick("Aidat Tahakkuku Oluştur", "Generate Accruals"), period.name + " dönemi için " + flats.size() + " daireye tanımlı aidatlar tahakkuk ettirilecek:\n\n" + CollectionsKt.joinToString(dues, "\n", "", "", -1, "...", new PeriodLineFormatter(activity)) + "\n\nOnaylıyor musunuz?", Localizer.pick("Tahakkuk Ettir", "Generate"), new AccrualConfirmAction(activity, period, 1), 48);
                return;
            }
            // Reached only when definitions exist but the flat list is empty.
            builder = new ui.AlertBuilder(activity);
            ui.AlertParams params = builder.params;
            params.title = Localizer.pick("Daire Yok", "No Flats");
            params.message = Localizer.pick("Önce daireleri eklemelisiniz.", "Add flats first.");
        }
        // Adds the OK button and shows the notice.
        androidx.activity.g_2.o("Tamam", "OK", builder, null);
        }
        return;
    case 1:
        // Closing happens only after confirmation, through AccrualConfirmAction with kind 0.
        LicenseHelper.showMessageDialog(activity, Localizer.pick("Dönemi Kapat", "Close Period"), Localizer.pick(period.name + " dönemi kapatılacak. Kapalı dönemde kayıtlar kilitlenir; yeni tahakkuk veya gider eklenemez. Onaylıyor musunuz?", "Period will be closed. Confirm?"), Localizer.pick("Kapat", "Close"), new AccrualConfirmAction(activity, period, 0), 32);
        return;
    default:
        // Reopening writes durum back to acik directly, and refreshPeriods then redraws the list
        // so the row shows its new state.
        ContentValues reopen = new ContentValues();
        reopen.put("durum", "acik");
        ApartmentDatabase.placeholder.getDatabase(activity).getWritableDatabase().update("donem", reopen, "id = ?", new String[]{String.valueOf(period.id)});
        activity.refreshPeriods();
        return;
    }
    }
}
