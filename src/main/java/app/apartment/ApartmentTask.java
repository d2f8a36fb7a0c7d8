/*
 * Runs one of two actions on a single flat when invoked, chosen by the kind given to the
 * constructor. Kind 0 overwrites the resident fields of the flat's daire row with fixed anonymous
 * values and shows a confirmation dialog. Any other kind deletes the flat and its dependent rows
 * in one transaction, but only when the flat's balance is exactly zero. Both paths redraw the
 * activity's list and return Unit.INSTANCE, so the object can be passed wherever a no-argument
 * Kotlin function is expected.
 */
package app.apartment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradetor.apartmankolay.ApartmentsActivity;

import localization.Localizer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApartmentTask implements Function0 {
   /**
    * Selects the branch in invoke: 0 anonymizes, and every other value deletes.
    */
   public final int kind;
   public final ApartmentsActivity activity;
   public final Flat apartment;

   public ApartmentTask(ApartmentsActivity activity, Flat apartment, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.apartment = apartment;
   }

   @Override
   public final Object invoke() {
      Unit result = Unit.INSTANCE;
      switch (this.kind) {
      case 0: {
         // Anonymize the resident data of the flat
         SQLiteOpenHelper helper = ApartmentDatabase.Companion.getDatabase(this.activity);
         String[] args = new String[1];
         long flatId = this.apartment.id;
         ContentValues values = new ContentValues();
         values.put("malik_adi", "Anonim Sakin");
         values.put("kiraci_adi", "");
         values.put("telefon", "");
         values.put("notlar", "KVKK uyarınca anonimleştirildi.");
         SQLiteDatabase db = helper.getWritableDatabase();
         args[0] = String.valueOf(flatId);
         // Only the row whose id equals the flat's id is changed: the owner name becomes a fixed
         // placeholder, the tenant and phone fields are emptied and the notes get a fixed text.
         db.update("daire", values, "id = ?", args);
         // The list is redrawn after the update so that it shows the changed row.
         this.activity.renderList();
         String title = Localizer.localize("Başarılı", "Success");
         String message = Localizer.localize("Sakin bilgileri KVKK uyarınca anonimleştirildi.", "Resident data anonymized.");
         ui.AlertBuilder dialog = new ui.AlertBuilder(this.activity);
         ui.AlertParams params = dialog.params;
         params.title = title;
         params.message = message;
         androidx.activity.g_2.o("Tamam", "OK", dialog, null);
         return result;
      }
      default: {
         // Delete the flat with all its records, only when its balance is zero
         ApartmentDatabase db = ApartmentDatabase.Companion.getDatabase(this.activity);
         long flatId = this.apartment.id;
         // A nonzero balance, positive or negative, skips the whole deletion. The list is still
         // redrawn below and no message is shown.
         if (db.getFlatBalance(flatId) == 0L) {
            SQLiteDatabase writable = db.getWritableDatabase();
            // The four child tables are cleared before the daire row itself. All five deletes
            // commit together or not at all: if any delete throws, setTransactionSuccessful is
            // never reached and endTransaction rolls them back.
            writable.beginTransaction();

            try {
               writable.delete("tahsilat", "daire_id = ?", new String[]{String.valueOf(flatId)});
               writable.delete("tahakkuk", "daire_id = ?", new String[]{String.valueOf(flatId)});
               writable.delete("sayac_okuma", "daire_id = ?", new String[]{String.valueOf(flatId)});
               writable.delete("hazirun", "daire_id = ?", new String[]{String.valueOf(flatId)});
               writable.delete("daire", "id = ?", new String[]{String.valueOf(flatId)});
               writable.setTransactionSuccessful();
            } finally {
               writable.endTransaction();
            }
         }

         this.activity.renderList();
         return result;
      }
      }
   }
}
