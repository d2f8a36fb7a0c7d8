/*
 * Runs one of two follow-up actions, chosen by which constructor built the object. The flat
 * constructor sets kind 0: a positive late fee is inserted as a tahakkuk row for the flat and the
 * flat list is redrawn. The repair constructor sets kind 1: the repair is marked yapildi, the
 * selected quote's price is booked as an expense when it is above zero, and the repairs are
 * reloaded. Both paths end with a success dialog. In invoke, payload and extra are cast back to
 * the types their constructor stored.
 */
package app.apartment;

import kotlin.collections.CollectionsKt;
import android.content.ContentValues;

import com.bradetor.apartmankolay.ApartmentsActivity;
import com.bradetor.apartmankolay.RepairsActivity;

import java.util.ArrayList;

import localization.Localizer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UiTask implements Function0 {
   public final int kind;
   /**
    * Holds a Flat for kind 0 or a list of RepairQuote for kind 1. extra holds the matching
    * LateFeeResult or Repair, and the casts in invoke rely on this pairing.
    */
   public final Object payload;
   public final ApartmentDatabase database;
   public final Object extra;
   /**
    * Declared as the shared base type and cast back to ApartmentsActivity or RepairsActivity in
    * invoke.
    */
   public final ui.BaseActivity activity;

   public UiTask(ApartmentDatabase database, Flat apartment, LateFeeResult lateFee, ApartmentsActivity activity) {
      this.kind = 0;
      this.database = database;
      this.payload = apartment;
      this.extra = lateFee;
      this.activity = activity;
   }

   public UiTask(ArrayList quotes, ApartmentDatabase db, Repair repair, RepairsActivity activity) {
      this.kind = 1;
      this.payload = quotes;
      this.database = db;
      this.extra = repair;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      Unit result = Unit.INSTANCE;
      // Shared cursor for the two linear searches below. Only one branch runs, so it always starts
      // from zero.
      int index = 0;
      ui.AlertBuilder dialog;
      switch (this.kind) {
      case 0: {
         // Add the late fee as a charge on the flat
         Flat apartment = (Flat)this.payload;
         LateFeeResult fee = (LateFeeResult)this.extra;
         ApartmentsActivity activity = (ApartmentsActivity)this.activity;
         long flatId = apartment.id;
         long lateFee = fee.lateFeeKurus;
         LicenseHelper companion = ApartmentDatabase.Companion;
         // A zero or negative fee inserts nothing, but the list is still redrawn and the success
         // dialog still appears.
         if (lateFee > 0L) {
            ApartmentDatabase db = this.database;
            ArrayList periods = db.listPeriods();
            int size = periods.size();
            Object found;
            // Look for the first open period
            do {
               // The bound check sits inside the do-while. For periods [closed, open, open] the
               // search returns the second element; for an empty list found becomes null and the
               // list is never read.
               if (index >= size) {
                  found = null;
                  break;
               }

               found = periods.get(index);
               index++;
            } while (!((Period)found).isOpen());

            Period openPeriod = (Period)found;
            // When no period is open, it falls back to CollectionsKt.firstOrNull over a fresh period list. If that
            // also yields null, the charge is stored with a null donem_id.
            Period periodToUse = openPeriod == null ? (Period)CollectionsKt.firstOrNull(db.listPeriods()) : openPeriod;
            ContentValues values = new ContentValues();
            values.put("daire_id", Long.valueOf(flatId));
            values.put("donem_id", periodToUse != null ? Long.valueOf(periodToUse.id) : null);
            values.put("tanim_id", (Long)null);
            values.put("tutar_kurus", Long.valueOf(lateFee));
            values.put("aciklama", "KMK Madde 20 Yasal Gecikme Tazminatı");
            values.put("olusturma_tarihi", Long.valueOf(System.currentTimeMillis()));
            db.getWritableDatabase().insert("tahakkuk", null, values);
         }

         activity.renderList();
         String title = Localizer.localize("Başarılı", "Success");
         String message = Localizer.localize("Gecikme tazminatı daire borcuna tahakkuk olarak eklendi.", "Late fee applied.");
         dialog = new ui.AlertBuilder(activity);
         ui.AlertParams params = dialog.params;
         params.title = title;
         params.message = message;
         break;
      }
      default: {
         // Mark the repair done and book the selected quote as an expense
         ArrayList quotes = (ArrayList)this.payload;
         Repair repair = (Repair)this.extra;
         RepairsActivity activity = (RepairsActivity)this.activity;
         int size = quotes.size();
         Object found;
         // Finds the first quote with isSelected set. When no quote is selected, chosen is null,
         // the price is 0 and no expense is added, but the repair is still marked done.
         do {
            if (index >= size) {
               found = null;
               break;
            }

            found = quotes.get(index);
            index++;
         } while (!((RepairQuote)found).isSelected);

         RepairQuote chosen = (RepairQuote)found;
         long price;
         if (chosen != null) {
            price = chosen.amountKurus;
         } else {
            price = 0L;
         }

         String company = chosen != null ? chosen.companyName : "";
         long repairId = repair.repairId;
         ApartmentDatabase db = this.database;
         // The status update runs before the expense insert, so if addExpense throws, the repair
         // is already marked done.
         ApartmentDatabase.updateRepairStatus(db, repairId, "yapildi");
         if (price > 0L) {
            // The description joins the location and the company. For example, location Çatı and
            // company Usta give "Çatı tamiratı (Usta)". The remaining arguments are passed as they
            // stand.
            ApartmentDatabase.addExpense(db, null, "TAMIRAT", repair.location + " tamiratı (" + company + ")", price, null, null, true, 1507);
         }

         activity.loadRepairs();
         String title = Localizer.localize("Başarılı", "Success");
         String message = Localizer.localize("Tamirat tamamlandı olarak işaretlendi ve kasaya gider olarak işlendi.", "Marked done and recorded as expense.");
         dialog = new ui.AlertBuilder(activity);
         ui.AlertParams params = dialog.params;
         params.title = title;
         params.message = message;
         break;
      }
      }

      // Both branches leave dialog assigned, with its title and message set, before this shared
      // final call.
      androidx.activity.g_2.o("Tamam", "OK", dialog, null);
      return result;
   }
}
