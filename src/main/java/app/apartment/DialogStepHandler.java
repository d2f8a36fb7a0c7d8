/*
 * Mode 0 checks a three-field meter form and writes one sayac_okuma row. Mode 1 turns a picked
 * flat into a dialog for choosing a poll option. Mode 2 records that flat's vote in anket_oy and
 * shows a confirmation. Modes 1 and 2 chain: mode 1 builds a mode 2 handler with the four-argument
 * constructor and passes it to LicenseHelper.showChoice, so the flat picked first travels with the
 * later option pick. invoke casts the four untyped fields back to what each mode expects, so slots
 * filled in the wrong order fail with ClassCastException.
 */
package app.apartment;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.functions.Function1;
import localization.Localizer;
import money.MoneyFormat;
import kotlin.Unit;
import ui.AlertBuilder;
import ui.AlertParams;
import com.bradetor.apartmankolay.MetersActivity;
import com.bradetor.apartmankolay.PollsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One callback type serves three dialog steps. The mode picks the step, and what the four stored
 * objects hold depends on that mode.
 */
public final class DialogStepHandler implements Function1 {
    /**
     * This value picks the branch in invoke. Only 0 and 1 are matched explicitly, and any other
     * value runs the vote branch.
     */
    public final int mode;
    /**
     * The slot contents by mode are: mode 0 holds database, flat, meter type and MetersActivity;
     * mode 1 holds flats, PollsActivity, options and poll; mode 2 holds options, flat,
     * PollsActivity and poll.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The general constructor, used for modes 0 and 1. The caller must order the arguments to
     * match the casts in invoke.
     */
    public DialogStepHandler(Object first, Object second, Serializable third, Object fourth, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Builds the mode 2 step. The flat goes in second and the activity in third, and the default
     * branch reads them from those slots.
     */
    public DialogStepHandler(ArrayList options, PollsActivity pollsActivity, Poll poll, Flat flat) {
        this.mode = 2;
        this.first = options;
        this.third = pollsActivity;
        this.fourth = poll;
        this.second = flat;
    }

    @Override
    public final Object invoke(Object value) {
        // Holds the result of the open-period search in mode 0.
        Object next;
        Object fourthRef = this.fourth;
        Object thirdRef = this.third;
        Object secondRef = this.second;
        Object firstRef = this.first;
        // Modes 1 and 2 return Unit. Mode 0 returns either an error text or null.
        Unit unitResult = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                // Mode 0 saves a meter reading from three form values: previous index, current
                // index and unit price, in that order.
                ApartmentDatabase apartmentDatabase = (ApartmentDatabase) firstRef;
                Flat flat = (Flat) secondRef;
                String meterType = (String) thirdRef;
                MetersActivity metersActivity = (MetersActivity) fourthRef;
                // The value is the list of form strings, read by index 0 to 2, so a shorter list
                // throws IndexOutOfBoundsException.
                List list = (List) value;
                // Commas become dots, so "12,5" parses as 12.5. An unparseable previous index
                // counts as 0.
                Double previousIndex = StringsKt.toDoubleOrNull(StringsKt.replace((String) list.get(0), ',', '.', false));
                double doubleValue = previousIndex != null ? previousIndex.doubleValue() : 0.0;
                // A current index that fails to parse is not defaulted. It stays null and is
                // refused by the check below.
                Double currentIndex = StringsKt.toDoubleOrNull(StringsKt.replace((String) list.get(1), ',', '.', false));
                // An unparseable previous index has already become 0.0, so this branch only fires
                // for a parsed value that is negative, infinite or NaN, such as "-3".
                if (Double.isNaN(doubleValue) || Double.isInfinite(doubleValue) || doubleValue < 0.0d) {
                    return Localizer.text("Geçerli bir ilk endeks giriniz.", "Enter valid previous index.");
                } else if (currentIndex == null || Double.isNaN(currentIndex.doubleValue()) || Double.isInfinite(currentIndex.doubleValue()) || currentIndex.doubleValue() < doubleValue) {
                    return Localizer.text("Son endeks ilk endeksten küçük olamaz.", "Current index cannot be smaller than previous.");
                } else {
                    // Returning a text reports that message as the error. Null is returned only
                    // after a row is saved. A price of zero or below is refused.
                    Long unitPrice = MoneyFormat.parse((String) list.get(2));
                    if (unitPrice == null || unitPrice.longValue() <= 0) {
                        return Localizer.text("Birim fiyat giriniz.", "Enter unit price.");
                    }
                    // The reading is attached to the first open period, if there is one.
                    ArrayList periods = apartmentDatabase.listPeriods();
                    int size = periods.size();
                    int index = 0;
                    while (true) {
                        // If the loop reaches the end without a break, next is left null.
                        if (index >= size) {
                            next = null;
                            break;
                        }
                        next = periods.get(index);
                        index++;
                        if (((Period) next).isOpen()) {
                            break;
                        }
                    }
                    // Period is null when no period is open, and the reading is then stored with a
                    // null donem_id.
                    Period period = (Period) next;
                    long flatId = flat.id;
                    Long periodId = period != null ? Long.valueOf(period.id) : null;
                    long longValue = unitPrice.longValue();
                    long currentTimeMillis = System.currentTimeMillis();
                    // For example, 120.5 − 100 = 20.5 units at 350 gives 7175 in toplam_kurus. The
                    // long cast truncates any fraction toward zero.
                    double max = Math.max(0.0d, currentIndex.doubleValue() - doubleValue);
                    SQLiteDatabase writableDatabase = apartmentDatabase.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("daire_id", Long.valueOf(flatId));
                    contentValues.put("donem_id", periodId);
                    contentValues.put("sayac_turu", meterType);
                    contentValues.put("ilk_endeks", Double.valueOf(doubleValue));
                    contentValues.put("son_endeks", currentIndex);
                    contentValues.put("birim_fiyat_kurus", Long.valueOf(longValue));
                    double d = (double) longValue;
                    contentValues.put("toplam_kurus", Long.valueOf((long) (max * d)));
                    // The photo column gets an empty string, since this step takes no photo.
                    contentValues.put("foto", "");
                    // tarih is the save time in epoch milliseconds, not a date entered in the
                    // form.
                    contentValues.put("tarih", Long.valueOf(currentTimeMillis));
                    // A new reading starts with tahakkuka_aktarildi set to 0.
                    contentValues.put("tahakkuka_aktarildi", 0);
                    // insertOrThrow throws on failure, so refreshReadings runs only after the row
                    // is written.
                    writableDatabase.insertOrThrow("sayac_okuma", (String) null, contentValues);
                    metersActivity.refreshReadings();
                    return null;
                }
            case 1:
                ArrayList flats = (ArrayList) firstRef;
                PollsActivity pollsActivity = (PollsActivity) secondRef;
                ArrayList options = (ArrayList) thirdRef;
                Poll poll = (Poll) fourthRef;
                // Mode 1 gets the index of the picked flat and opens the option list for it. The
                // pick comes back in mode 2 with the same options, activity and poll.
                Integer flatIndex = (Integer) value;
                Flat selectedFlat = (Flat) flats.get(flatIndex.intValue());
                // For flat 5 the title starts "Daire 5 — ", followed by the localized choice
                // prompt.
                String title = "Daire " + selectedFlat.no + " — " + Localizer.text("Oyu Seçin", "Select Vote");
                // The list is presized to the option count, or 10 when the size isn't known.
                // Labels keep the options' order, so the picked index maps back to the same
                // PollOption in mode 2.
                ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(options, 10));
                for (Object option : options) {
                    labels.add(((PollOption) option).optionText);
                }
                // The same options list object goes into the next handler, so an index from this
                // dialog points into optionList in mode 2.
                LicenseHelper.showChoice(pollsActivity, title, labels, new DialogStepHandler(options, pollsActivity, poll, selectedFlat));
                return unitResult;
            default:
                ArrayList optionList = (ArrayList) firstRef;
                PollsActivity activity = (PollsActivity) thirdRef;
                Poll votedPoll = (Poll) fourthRef;
                Flat votingFlat = (Flat) secondRef;
                // Default (mode 2): the value is the index of the option picked from optionList.
                Integer optionIndex = (Integer) value;
                PollOption pollOption = (PollOption) optionList.get(optionIndex.intValue());
                // The vote branch gets its helper from Companion.getDatabase, while mode 0 uses
                // the ApartmentDatabase it was given.
                SQLiteOpenHelper helper = ApartmentDatabase.Companion.getDatabase(activity);
                long pollId = votedPoll.id;
                long voterFlatId = votingFlat.id;
                long optionId = pollOption.id;
                SQLiteDatabase database = helper.getWritableDatabase();
                // Delete and insert share one transaction. If an exception escapes before
                // setTransactionSuccessful, endTransaction in finally rolls both back.
                database.beginTransaction();
                try {
                    // A flat keeps a single vote per poll, so an earlier vote is replaced.
                    database.delete("anket_oy", "anket_id = ? AND daire_id = ?", new String[]{String.valueOf(pollId), String.valueOf(voterFlatId)});
                    ContentValues voteValues = new ContentValues();
                    voteValues.put("anket_id", Long.valueOf(pollId));
                    voteValues.put("daire_id", Long.valueOf(voterFlatId));
                    voteValues.put("secenek_id", Long.valueOf(optionId));
                    voteValues.put("tarih", Long.valueOf(System.currentTimeMillis()));
                    database.insert("anket_oy", (String) null, voteValues);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The refresh runs after the commit, so the list shows the new vote.
                activity.renderPolls();
                String successTitle = Localizer.text("Başarılı", "Success");
                // Unlike the title, this message is built without Localizer and always reads in
                // Turkish.
                String message = "Daire " + votingFlat.no + " oyu '" + pollOption.optionText + "' olarak kaydedildi.";
                AlertBuilder builder = new AlertBuilder(activity);
                AlertParams params = (AlertParams) builder.params;
                params.title = successTitle;
                params.message = message;
                // o sets the OK button with no listener and then shows the alert.
                androidx.activity.g_2.o("Tamam", "OK", builder, null);
                return unitResult;
        }
    }
}
