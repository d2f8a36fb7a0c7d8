/*
 * Immutable snapshot of a license, read from a verified server payload: a status string, the trial
 * start and end, the server's time, an expiry and an optional key mask. equals, hashCode and
 * toString all cover the six fields, so two states built from the same payload compare equal and
 * hash alike.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class LicenseState {
   public final String status;
   public final long firstSeen;
   public final long trialEnd;
   public final long serverNow;
   public final long exp;
   public final String keyMask;

   /**
    * The arguments come in a different order from the fields: the four longs first, then status
    * and keyMask.
    */
   public LicenseState(long firstSeen, long trialEnd, long serverNow, long exp, String status, String keyMask) {
      this.status = status;
      this.firstSeen = firstSeen;
      this.trialEnd = trialEnd;
      this.serverNow = serverNow;
      this.exp = exp;
      this.keyMask = keyMask;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof LicenseState) {
            LicenseState it = (LicenseState)other;
            // keyMask may be null. Intrinsics.areEqual treats two nulls as equal.
            if (Intrinsics.areEqual(this.status, it.status) && this.firstSeen == it.firstSeen && this.trialEnd == it.trialEnd && this.serverNow == it.serverNow && this.exp == it.exp && Intrinsics.areEqual(this.keyMask, it.keyMask)) {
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
      // The hash starts from status's hash, so status has to be non-null here. keyMask is added
      // last, and a null keyMask counts as 0.
      int result = this.status.hashCode() * 31;
      result = androidx.activity.g_2.b(this.firstSeen, result, 31);
      result = androidx.activity.g_2.b(this.trialEnd, result, 31);
      result = androidx.activity.g_2.b(this.serverNow, result, 31);
      result = androidx.activity.g_2.b(this.exp, result, 31);
      String mask = this.keyMask;
      return result + (mask == null ? 0 : mask.hashCode());
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // The text starts with State( and not with the class name.
      builder.append("State(status=");
      builder.append(this.status);
      builder.append(", firstSeen=");
      builder.append(this.firstSeen);
      builder.append(", trialEnd=");
      builder.append(this.trialEnd);
      builder.append(", serverNow=");
      builder.append(this.serverNow);
      builder.append(", exp=");
      builder.append(this.exp);
      builder.append(", keyMask=");
      builder.append(this.keyMask);
      builder.append(')');
      return builder.toString();
   }
}
