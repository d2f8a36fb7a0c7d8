/*
 * Saves a submitted decision form as a karar row of the meeting, then redraws the meeting detail.
 */
package app.apartment;

import kotlin.text.StringsKt;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradetor.apartmankolay.AssemblyActivity;

import localization.Localizer;

import java.util.List;

public final class DecisionSaveHandler implements kotlin.jvm.functions.Function1 {
    public final AssemblyActivity activity;
    public final Assembly meeting;
    public final int decisionNo;

    public DecisionSaveHandler(AssemblyActivity activity, Assembly meeting, int decisionNo) {
        this.activity = activity;
        this.meeting = meeting;
        this.decisionNo = decisionNo;
    }

    @Override
    public final Object invoke(Object value) {
        List<?> values = (List<?>) value;
        String title = StringsKt.trim((String) values.get(0)).toString();
        String text = StringsKt.trim((String) values.get(1)).toString();
        // Returning a string reports the error to the form and saves nothing; both fields must be
        // non-blank after trimming, while the null at the end means success.
        if (title.length() == 0 || text.length() == 0) return Localizer.pick("Başlık ve içerik giriniz.", "Enter title and content.");
        SQLiteOpenHelper helper = ApartmentDatabase.placeholder.getDatabase(activity);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("toplanti_id", Long.valueOf(meeting.id));
        row.put("karar_no", Integer.valueOf(decisionNo));
        row.put("baslik", StringsKt.trim(title).toString());
        row.put("icerik", StringsKt.trim(text).toString());
        // Every decision saved here is stored as accepted, stamped with the current time in
        // milliseconds.
        row.put("kabul_edildi", Integer.valueOf(1));
        row.put("tarih", Long.valueOf(System.currentTimeMillis()));
        // insertOrThrow throws when the insert fails, so the detail view is refreshed only once
        // the row exists.
        db.insertOrThrow("karar", null, row);
        activity.showMeetingDetail(meeting);
        return null;
    }
}
