/*
 * Performs one main-menu action, chosen by the kind given at construction. Kind 0 runs
 * checkLicense and then posts renderLicense to the UI thread. Kinds 1 to 3 open the apartments,
 * periods and collections screens, and any other value opens the expenses screen. The method
 * returns Unit.INSTANCE every time.
 */
package app.apartment;

import android.content.Intent;

import com.bradetor.apartmankolay.ApartmentsActivity;
import com.bradetor.apartmankolay.CollectionsActivity;
import com.bradetor.apartmankolay.ExpensesActivity;
import com.bradetor.apartmankolay.MainActivity;
import com.bradetor.apartmankolay.PeriodsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MenuNavigator implements Function0 {
   public final int kind;
   public final MainActivity activity;

   public MenuNavigator(MainActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      Unit result = Unit.INSTANCE;
      MainActivity act = this.activity;
      int defaultZero;
      switch(this.kind) {
      case 0:
         defaultZero = MainActivity.DEFAULT_ZERO;
         // checkLicense waits for the HTTP reply, and its result code is not used here.
         // renderLicense goes through runOnUiThread, so the redraw runs on the UI thread whichever
         // thread invoke ran on.
         LicenseManager.checkLicense(act);
         act.runOnUiThread(act::renderLicense);
         break;
      case 1:
         defaultZero = MainActivity.DEFAULT_ZERO;
         act.startActivity(new Intent(act, ApartmentsActivity.class));
         break;
      case 2:
         defaultZero = MainActivity.DEFAULT_ZERO;
         act.startActivity(new Intent(act, PeriodsActivity.class));
         break;
      case 3:
         defaultZero = MainActivity.DEFAULT_ZERO;
         act.startActivity(new Intent(act, CollectionsActivity.class));
         break;
      default:
         defaultZero = MainActivity.DEFAULT_ZERO;
         act.startActivity(new Intent(act, ExpensesActivity.class));
      }

      return result;
   }
}
