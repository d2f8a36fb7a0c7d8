/*
 * Serves two roles on the polls screen, chosen by action. Action 0 converts a dp Integer to pixels
 * through AppStyle.dpToPx; any other action takes the submitted poll dialog fields and stores a
 * new poll. The submit branch reads the question, description and comma-separated options from
 * list indexes 0 to 2. It returns a localized error when the question is empty or fewer than two
 * options remain, and null after a successful save. The poll row and its option rows are written
 * in one transaction, and the screen is re-rendered afterwards.
 */
package app.apartment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradetor.apartmankolay.PollsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import localization.Localizer;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/** Callback for the polls screen; {@code action} selects which callback this instance is. */
public final class PollSubmitHandler implements Function1 {
    public final int action;
    public final PollsActivity activity;

    public PollSubmitHandler(PollsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /** Action 0 as a plain call: dp to pixels. */
    public final int dp(int value) {
        // Valid only on an action-0 instance: any other action treats the Integer as a List, and
        // the cast fails.
        return (Integer) invoke(value);
    }

    @Override
    public final Object invoke(Object obj) {
        int action = this.action;
        PollsActivity pollsActivity = this.activity;
        switch (action) {
            case 0:
                {
                    int value = (Integer) obj;
                    return AppStyle.dpToPx(pollsActivity, value);
                }
            default:
                {
                    List list = (List) obj;
                    String question = StringsKt.trim((String) list.get(0)).toString();
                    String error;
                    if (question.length() == 0) {
                        error = Localizer.localize("Anket sorusu giriniz.", "Enter question.");
                    } else {
                        String description = StringsKt.trim((String) list.get(1)).toString();
                        CharSequence optionsText = (CharSequence) list.get(2);
                        // Kotlin split with limit 0 returns every piece, including empty ones:
                        // "Yes, ,No," gives "Yes", " ", "No" and "".
                        List<String> parts = StringsKt.split(optionsText, new String[]{","}, false, 0);
                        ArrayList trimmedParts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                        Iterator iterator = parts.iterator();
                        while (iterator.hasNext()) {
                            trimmedParts.add(StringsKt.trim((String) iterator.next()).toString());
                        }
                        ArrayList options = new ArrayList<>();
                        int size = trimmedParts.size();
                        int index = 0;
                        // Pieces that are empty after trimming are dropped, so the example above
                        // leaves Yes and No, which passes the two-option check, while "A,," leaves
                        // only A and fails it.
                        while (index < size) {
                            Object part = trimmedParts.get(index);
                            index++;
                            if (((String) part).length() > 0) {
                                options.add(part);
                            }
                        }
                        if (options.size() < 2) {
                            error = Localizer.localize("En az 2 seçenek giriniz.", "Enter at least 2 options.");
                        } else {
                            SQLiteOpenHelper helper = ApartmentDatabase.placeholder.getInstance(pollsActivity);
                            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                            // The poll and its options commit together; if insertOrThrow throws,
                            // endTransaction in finally runs without setTransactionSuccessful and
                            // the poll row is rolled back.
                            writableDatabase.beginTransaction();
                            try {
                                ContentValues contentValues = new ContentValues();
                                // Polls are always stored for building 1, with the current time as
                                // creation date, and marked active with 1.
                                contentValues.put("bina_id", Long.valueOf(1L));
                                contentValues.put("baslik", StringsKt.trim(question).toString());
                                contentValues.put("aciklama", StringsKt.trim(description).toString());
                                contentValues.put("olusturma_tarihi", Long.valueOf(System.currentTimeMillis()));
                                contentValues.put("aktif", Integer.valueOf(1));
                                long insertOrThrow = writableDatabase.insertOrThrow("anket", null, contentValues);
                                int optionCount = options.size();
                                int optionIndex = 0;
                                while (optionIndex < optionCount) {
                                    Object item = options.get(optionIndex);
                                    optionIndex++;
                                    String option = (String) item;
                                    if (!StringsKt.isBlank(option)) {
                                        ContentValues contentValues2 = new ContentValues();
                                        // Each option row points at the new poll through the row
                                        // id returned by insertOrThrow.
                                        contentValues2.put("anket_id", Long.valueOf(insertOrThrow));
                                        contentValues2.put("secenek_metni", StringsKt.trim(option).toString());
                                        writableDatabase.insert("anket_secenek", null, contentValues2);
                                    }
                                }
                                writableDatabase.setTransactionSuccessful();
                            } finally {
                                writableDatabase.endTransaction();
                            }
                            // Rendering happens only after endTransaction, so the list shows the
                            // committed poll.
                            pollsActivity.renderPolls();
                            error = null;
                        }
                    }
                    return error;
                }
        }
    }
}
