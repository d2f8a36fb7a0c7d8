/*
 * Runs one of two confirmed actions on a period for PeriodsActivity when invoked as a Kotlin
 * Function0, picked by the action code given at construction. Code 0 sets durum to "kapali" on the
 * period's row in the "donem" table. Any other code asks ApartmentDatabase to generate accruals
 * for the period and reports the outcome in an alert. Both paths end by calling refreshPeriods, so
 * the list shows the new state, and both return Unit.
 */
package app.apartment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bradetor.apartmankolay.PeriodsActivity;

import java.util.List;

import localization.Localizer;

public final class AccrualConfirmAction implements kotlin.jvm.functions.Function0 {
    /**
     * Picks the branch in invoke: 0 closes the period, and every other value generates accruals.
     */
    public final int action;
    public final PeriodsActivity activity;
    public final Period period;

    public AccrualConfirmAction(PeriodsActivity activity, Period period, int action) {
        this.action = action;
        this.activity = activity;
        this.period = period;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0: {
                // Close the period
                ApartmentDatabase db = ApartmentDatabase.Companion.getInstance(this.activity);
                long periodId = this.period.id;
                SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("durum", "kapali");
                String[] strArr = {String.valueOf(periodId)};
                // The update is keyed on the period id alone and writes only the durum column.
                sqLiteDatabase.update("donem", contentValues, "id = ?", strArr);
                this.activity.refreshPeriods();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                List generated = ApartmentDatabase.generateAccruals(ApartmentDatabase.Companion.getInstance(this.activity), this.period.id);
                ui.AlertBuilder builder;
                // An empty result is read as the period already having its accruals, so an info
                // alert is shown instead of the success message.
                if (generated.isEmpty()) {
                    String title = Localizer.pick("Bilgi", "Info");
                    String msg = Localizer.pick("Bu dönem için aidatlar zaten daha önce tahakkuk ettirilmiş.",
                            "Already generated for this period.");
                    builder = new ui.AlertBuilder(this.activity);
                    ui.AlertParams params = builder.params;
                    params.title = title;
                    params.message = msg;
                } else {
                    String title = Localizer.pick("Başarılı", "Success");
                    // The size of the generated list goes into the Turkish text; for example, 3
                    // new rows give "3 adet aidat tahakkuku başarıyla oluşturuldu."
                    String msg = Localizer.pick(generated.size() + " adet aidat tahakkuku başarıyla oluşturuldu.",
                            "Accruals generated.");
                    builder = new ui.AlertBuilder(this.activity);
                    ui.AlertParams params = builder.params;
                    params.title = title;
                    params.message = msg;
                }
                androidx.activity.g_2.o("Tamam", "OK", builder, null);
                // The refresh runs after the alert is set up, in both outcomes.
                this.activity.refreshPeriods();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
