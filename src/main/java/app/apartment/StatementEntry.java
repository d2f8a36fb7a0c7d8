/*
 * Immutable line of an account statement: when it happened, its type and description, the debit
 * and credit amounts in kuruş, and the balance after it. equals, hashCode and toString all cover
 * the six fields, so entries with the same values compare equal however they were built.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class StatementEntry {
   public final long dateMs;
   public final String type;
   public final String description;
   public final long debitKurus;
   public final long creditKurus;
   /**
    * Stored as given; this class does not check it against the debit and credit amounts.
    */
   public final long runningBalanceKurus;

   /**
    * The constructor takes the three amounts before the two strings, unlike the field order.
    * Swapping debitKurus and creditKurus still compiles, because both are long, so argument order
    * has to be checked by hand.
    */
   public StatementEntry(long dateMs, long debitKurus, long creditKurus, long runningBalanceKurus, String type, String description) {
      this.dateMs = dateMs;
      this.type = type;
      this.description = description;
      this.debitKurus = debitKurus;
      this.creditKurus = creditKurus;
      this.runningBalanceKurus = runningBalanceKurus;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof StatementEntry) {
            StatementEntry it = (StatementEntry)other;
            if (this.dateMs == it.dateMs && Intrinsics.areEqual(this.type, it.type) && Intrinsics.areEqual(this.description, it.description) && this.debitKurus == it.debitKurus && this.creditKurus == it.creditKurus && this.runningBalanceKurus == it.runningBalanceKurus) {
               return true;
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // The fields are folded in declaration order, starting from dateMs. runningBalanceKurus is
      // added last without a further multiplication by 31.
      int result = Long.hashCode(this.dateMs) * 31;
      result = androidx.activity.g_2.c(this.type, result, 31);
      result = androidx.activity.g_2.c(this.description, result, 31);
      result = androidx.activity.g_2.b(this.debitKurus, result, 31);
      result = androidx.activity.g_2.b(this.creditKurus, result, 31);
      return Long.hashCode(this.runningBalanceKurus) + result;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("StatementEntry(dateMs=");
      builder.append(this.dateMs);
      builder.append(", type=");
      builder.append(this.type);
      builder.append(", description=");
      builder.append(this.description);
      builder.append(", debitKurus=");
      builder.append(this.debitKurus);
      builder.append(", creditKurus=");
      builder.append(this.creditKurus);
      builder.append(", runningBalanceKurus=");
      builder.append(this.runningBalanceKurus);
      builder.append(')');
      return builder.toString();
   }
}
