/*
 * Immutable record of one shared building bill. It holds the building, an optional period, the
 * bill type, a description, the amount in kuruş, the invoice number, the date, a photo path and
 * whether the bill has been distributed. equals compares all ten fields, and hashCode folds the
 * same fields in declaration order, so equal bills hash alike. toString prints every field by
 * name.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class SharedBill {
   public final long id;
   public final long buildingId;
   /**
    * Boxed, so unlike buildingId it may be null.
    */
   public final Long periodId;
   public final String billType;
   public final String description;
   /**
    * The amount is kept as a whole count of kuruş in a long, so no fractional arithmetic is
    * needed.
    */
   public final long amountKurus;
   public final String invoiceNo;
   public final long date;
   public final String photoPath;
   public final boolean isDistributed;

   public SharedBill(long id, long buildingId, Long periodId, String billType, String description, long amountKurus, String invoiceNo, long date, String photoPath, boolean isDistributed) {
      this.id = id;
      this.buildingId = buildingId;
      this.periodId = periodId;
      this.billType = billType;
      this.description = description;
      this.amountKurus = amountKurus;
      this.invoiceNo = invoiceNo;
      this.date = date;
      this.photoPath = photoPath;
      this.isDistributed = isDistributed;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof SharedBill) {
            SharedBill it = (SharedBill)other;
            // The String and Long fields are compared with Intrinsics.areEqual, so each may be
            // null on both sides and still match.
            if (this.id == it.id && this.buildingId == it.buildingId && Intrinsics.areEqual(this.periodId, it.periodId) && Intrinsics.areEqual(this.billType, it.billType) && Intrinsics.areEqual(this.description, it.description) && this.amountKurus == it.amountKurus && Intrinsics.areEqual(this.invoiceNo, it.invoiceNo) && this.date == it.date && Intrinsics.areEqual(this.photoPath, it.photoPath) && this.isDistributed == it.isDistributed) {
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
      int result = Long.hashCode(this.id) * 31;
      result = androidx.activity.g_2.b(this.buildingId, result, 31);
      Long period = this.periodId;
      // A null periodId adds 0 before the multiplication by 31. Long.hashCode(0) is also 0, so
      // null and a period id of 0 hash alike, but equals still tells them apart.
      result = (result + (period == null ? 0 : period.hashCode())) * 31;
      result = androidx.activity.g_2.c(this.billType, result, 31);
      result = androidx.activity.g_2.c(this.description, result, 31);
      result = androidx.activity.g_2.b(this.amountKurus, result, 31);
      result = androidx.activity.g_2.c(this.invoiceNo, result, 31);
      result = androidx.activity.g_2.b(this.date, result, 31);
      result = androidx.activity.g_2.c(this.photoPath, result, 31);
      // The boolean's hash is added without a further multiplication and closes the chain.
      return Boolean.hashCode(this.isDistributed) + result;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("SharedBill(id=");
      builder.append(this.id);
      builder.append(", buildingId=");
      builder.append(this.buildingId);
      builder.append(", periodId=");
      builder.append(this.periodId);
      builder.append(", billType=");
      builder.append(this.billType);
      builder.append(", description=");
      builder.append(this.description);
      builder.append(", amountKurus=");
      builder.append(this.amountKurus);
      builder.append(", invoiceNo=");
      builder.append(this.invoiceNo);
      builder.append(", date=");
      builder.append(this.date);
      builder.append(", photoPath=");
      builder.append(this.photoPath);
      builder.append(", isDistributed=");
      builder.append(this.isDistributed);
      builder.append(')');
      return builder.toString();
   }
}
