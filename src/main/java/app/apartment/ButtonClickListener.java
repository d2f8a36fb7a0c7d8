/*
 * Handles three kinds of button click, chosen by an action code, using four untyped slots (target,
 * payload, extra, host) whose types each code fixes. Code 0 flips one flat's attendance at a
 * meeting and redraws that meeting. Code 1 runs a form validator over the trimmed field texts and
 * either closes the dialog or shows the error. Any other code marks one repair quote as chosen
 * inside a transaction and redraws the repair. Callers must pass the types each branch casts to.
 */
package app.apartment;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetor.apartmankolay.AssemblyActivity;
import com.bradetor.apartmankolay.RepairsActivity;

import java.util.ArrayList;

public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Typed as KeyEvent.Callback so it can hold either an activity or a TextView, depending on the
     * action.
     */
    public final KeyEvent.Callback host;
    public final Object payload;
    public final Object target;
    public final Object extra;

    public ButtonClickListener(Object target, Object payload, Object extra, KeyEvent.Callback callback, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.host = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ApartmentDatabase db = (ApartmentDatabase) this.target;
                Assembly meeting = (Assembly) this.payload;
                AttendanceItem item = (AttendanceItem) this.extra;
                AssemblyActivity act = (AssemblyActivity) this.host;

                long meetingId = meeting.id;
                long flatId = item.flatId;
                // Toggle attendance
                int attendedCode = item.isAttended ? 0 : 1;
                String proxyName = item.proxyName;
                String notes = item.notes;

                SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("katildi", Integer.valueOf(attendedCode));
                // Proxy name and notes are written back trimmed, even though only the attendance
                // flag changes.
                cv.put("vekil_adi", StringsKt.trim(proxyName).toString());
                cv.put("notlar", StringsKt.trim(notes).toString());
                String[] whereArgs = {String.valueOf(meetingId), String.valueOf(flatId)};
                // The row is matched by both meeting id and flat id, so only that flat's entry for
                // that meeting changes.
                sqLiteDatabase.update("hazirun", cv, "toplanti_id = ? AND daire_id = ?", whereArgs);

                // Reloads the meeting list first, then re-opens the detail for the same meeting.
                act.loadMeetings();
                act.showMeetingDetail(meeting);
                break;

            case 1:
                kotlin.jvm.functions.Function1 validator = (kotlin.jvm.functions.Function1) this.target;
                ArrayList inputs = (ArrayList) this.payload;
                ui.ActiveDialog dialog = (ui.ActiveDialog) this.extra;
                TextView errView = (TextView) this.host;

                // Values keep the order of the inputs list, so the validator reads the text of
                // field i at index i.
                ArrayList values = new ArrayList(CollectionsKt.collectionSizeOrDefault(inputs, 10));
                for (Object inputObj : inputs) {
                    EditText input = (EditText) inputObj;
                    values.add(StringsKt.trim(input.getText().toString()).toString());
                }
                // A null result means the input is valid
                String error = (String) validator.invoke(values);
                if (error == null) {
                    dialog.dismiss();
                } else {
                    errView.setText(error);
                    // 0 is View.VISIBLE, so the error text appears under the fields while the
                    // dialog stays open.
                    errView.setVisibility(0);
                }
                break;

            default:
                ApartmentDatabase dbRepair = (ApartmentDatabase) this.target;
                Repair repair = (Repair) this.payload;
                RepairQuote quote = (RepairQuote) this.extra;
                RepairsActivity repairsActivity = (RepairsActivity) this.host;

                long repairId = repair.repairId;
                long quoteId = quote.id;

                SQLiteDatabase sqLiteDatabase2 = dbRepair.getWritableDatabase();
                // The three updates share one transaction. endTransaction in the finally block
                // rolls all of them back unless setTransactionSuccessful was reached.
                sqLiteDatabase2.beginTransaction();
                try {
                    // Clearing every quote of the repair before setting the chosen one leaves
                    // exactly one quote with secildi = 1 among this repair's quotes.
                    sqLiteDatabase2.execSQL("UPDATE teklif SET secildi = 0 WHERE tamir_id = ?", new String[]{String.valueOf(repairId)});
                    sqLiteDatabase2.execSQL("UPDATE teklif SET secildi = 1 WHERE id = ?", new String[]{String.valueOf(quoteId)});
                    // The repair's status moves to "onaylandi" in the same transaction as the
                    // quote choice.
                    sqLiteDatabase2.execSQL("UPDATE tamir SET durum = ? WHERE id = ?", new String[]{"onaylandi", String.valueOf(repairId)});
                    sqLiteDatabase2.setTransactionSuccessful();
                } finally {
                    sqLiteDatabase2.endTransaction();
                }

                // The redraw happens only after the transaction has ended, whether or not it
                // committed.
                repairsActivity.loadRepairs();
                repairsActivity.showRepairDetail(repair);
                break;
        }
    }
}
