/*
 * Immutable holder for one charge row: its id, a billable flag, a description and an amount.
 */
package app.apartment;

public final class Charge {
   public final long id;
   public final boolean billable;
   public final String desc;
   public final long amount;

   public Charge(long id, boolean billable, String desc, long amount) {
      this.id = id;
      this.billable = billable;
      this.desc = desc;
      this.amount = amount;
   }
}
