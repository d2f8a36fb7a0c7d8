/*
 * Holds one utility meter reading for a flat as an immutable value. Indices, unit price and total
 * amount are stored exactly as given; nothing is computed here. Its equals, hashCode and toString
 * cover all fourteen fields, so two readings are equal only when every stored value matches,
 * including the photo path and the transfer flag.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

/** A utility meter reading for a flat. */
public final class MeterReading {

    public final long id;

    public final long flatId;

    public final String flatNo;

    public final String residentName;

    /**
     * A boxed Long, so a reading can exist without a period; equals and hashCode both handle the
     * null case.
     */
    public final Long periodId;

    public final String periodName;

    public final String meterType;

    /**
     * Indices are doubles, so fractional meter values are allowed.
     */
    public final double previousIndex;

    public final double currentIndex;

    /**
     * Price and total are whole kuruş in long. The total is passed in by the caller, not derived
     * here from the indices and price.
     */
    public final long unitPriceKurus;

    public final long totalAmountKurus;

    public final String photoPath;

    public final long date;

    public final boolean isTransferredToAccrual;

    public MeterReading(long id, long flatId, String flatNo, String residentName, Long periodId,
                        String periodName, String meterType, double previousIndex,
                        double currentIndex, long unitPriceKurus, long totalAmountKurus,
                        String photoPath, long date, boolean isTransferredToAccrual) {
        this.id = id;
        this.flatId = flatId;
        this.flatNo = flatNo;
        this.residentName = residentName;
        this.periodId = periodId;
        this.periodName = periodName;
        this.meterType = meterType;
        this.previousIndex = previousIndex;
        this.currentIndex = currentIndex;
        this.unitPriceKurus = unitPriceKurus;
        this.totalAmountKurus = totalAmountKurus;
        this.photoPath = photoPath;
        this.date = date;
        this.isTransferredToAccrual = isTransferredToAccrual;
    }

    /**
     * Checks fields one by one and returns false at the first mismatch. Nullable references use a
     * null-tolerant comparison, so two readings that both lack a period or a photo can still be
     * equal.
     */
    @Override

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MeterReading)) {
            return false;
        }
        MeterReading meterReading = (MeterReading) obj;
        if (this.id != meterReading.id) {
            return false;
        }
        if (this.flatId != meterReading.flatId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.flatNo, meterReading.flatNo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.residentName, meterReading.residentName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.periodId, meterReading.periodId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.periodName, meterReading.periodName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.meterType, meterReading.meterType)) {
            return false;
        }
        // Double.compare instead of == makes NaN equal to NaN and keeps 0.0 and -0.0 apart. This
        // matches Double.hashCode, so readings that are equal also hash equally.
        if (Double.compare(this.previousIndex, meterReading.previousIndex) != 0) {
            return false;
        }
        if (Double.compare(this.currentIndex, meterReading.currentIndex) != 0) {
            return false;
        }
        if (this.unitPriceKurus != meterReading.unitPriceKurus) {
            return false;
        }
        if (this.totalAmountKurus != meterReading.totalAmountKurus) {
            return false;
        }
        if (!Intrinsics.areEqual(this.photoPath, meterReading.photoPath)) {
            return false;
        }
        if (this.date != meterReading.date) {
            return false;
        }
        return this.isTransferredToAccrual == meterReading.isTransferredToAccrual;
    }

    /**
     * Builds the hash in the same field order as equals, with multiplier 31 between steps.
     */
    @Override

    public final int hashCode() {
        int result = androidx.activity.g_2.b(this.flatId, Long.hashCode(this.id) * 31, 31);
        result = androidx.activity.g_2.c(this.flatNo, result, 31);
        result = androidx.activity.g_2.c(this.residentName, result, 31);
        // A null periodId contributes 0 before the multiply.
        result = (result + (this.periodId == null ? 0 : this.periodId.hashCode())) * 31;
        result = androidx.activity.g_2.c(this.periodName, result, 31);
        result = androidx.activity.g_2.c(this.meterType, result, 31);
        result = (Double.hashCode(this.previousIndex) + result) * 31;
        result = (Double.hashCode(this.currentIndex) + result) * 31;
        result = androidx.activity.g_2.b(this.unitPriceKurus, result, 31);
        result = androidx.activity.g_2.b(this.totalAmountKurus, result, 31);
        result = androidx.activity.g_2.c(this.photoPath, result, 31);
        result = androidx.activity.g_2.b(this.date, result, 31);
        // The final boolean term is added without a further multiply by 31.
        return Boolean.hashCode(this.isTransferredToAccrual) + result;
    }

    /**
     * Lists all fourteen fields as name=value pairs; a null reference field prints as null.
     */
    @Override

    public final String toString() {
        StringBuilder sb = androidx.activity.g_2.j("MeterReading(id=", this.id, ", flatId=");
        sb.append(this.flatId);
        sb.append(", flatNo=");
        sb.append(this.flatNo);
        sb.append(", residentName=");
        sb.append(this.residentName);
        sb.append(", periodId=");
        sb.append(this.periodId);
        androidx.activity.g_2.q(sb, ", periodName=", this.periodName, ", meterType=", this.meterType);
        sb.append(", previousIndex=");
        sb.append(this.previousIndex);
        sb.append(", currentIndex=");
        sb.append(this.currentIndex);
        androidx.activity.g_2.p(sb, ", unitPriceKurus=", this.unitPriceKurus, ", totalAmountKurus=");
        sb.append(this.totalAmountKurus);
        sb.append(", photoPath=");
        sb.append(this.photoPath);
        androidx.activity.g_2.p(sb, ", date=", this.date, ", isTransferredToAccrual=");
        sb.append(this.isTransferredToAccrual);
        sb.append(")");
        return sb.toString();
    }
}
