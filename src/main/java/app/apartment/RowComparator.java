/*
 * Orders rows for sorting, with the row type and the key chosen by kind: the third part of a
 * Triple, the flat coefficient, the charge id, or the flat balance.
 */
package app.apartment;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class RowComparator implements Comparator {
   public final int kind;

   public RowComparator(int kind) {
      this.kind = kind;
   }

   // Charges sort ascending by id; the other orders are descending.
   @Override
   public final int compare(Object first, Object second) {
      switch(this.kind) {
      case 0:
         // Passing second before first reverses the order: third values 2 and 5 sort as 5, then 2.
         return ComparisonsKt.compareValues((Integer)((kotlin.Triple)second).getThird(), (Integer)((kotlin.Triple)first).getThird());
      case 1:
         return ComparisonsKt.compareValues(((Flat)second).coefficient, ((Flat)first).coefficient);
      case 2:
         return ComparisonsKt.compareValues(((Charge)first).id, ((Charge)second).id);
      default:
         // Any kind outside 0 to 2 sorts flats by balanceKurus, largest first.
         return ComparisonsKt.compareValues(((Flat)second).balanceKurus, ((Flat)first).balanceKurus);
      }
   }
}
