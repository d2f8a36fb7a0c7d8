/*
 * Immutable value record for one line of a flat's debt breakdown: an accrual's label and period,
 * its original, paid and remaining amounts in kuruş, a fully-paid flag and a timestamp. equals
 * compares all eight fields, checking the nullable accrualId and the strings null-safely, and
 * ApartmentClickListener reads the fields to draw each breakdown row.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class DebtItem {
    /**
     * Nullable; equals treats two nulls as equal, and hashCode counts a null as 0.
     */
    public final Long accrualId;
    public final String label;
    public final String periodName;
    public final long originalAmountKurus;
    public final long paidAmountKurus;
    /**
     * Stored as given rather than worked out from the original and paid amounts, and the breakdown
     * row shows this value directly.
     */
    public final long remainingDebtKurus;
    /**
     * Set separately from the amounts; the breakdown uses it alone to choose between the paid
     * badge and the remaining-amount text.
     */
    public final boolean isFullyPaid;
    public final long dateMs;

    public DebtItem(Long accrualId, String label, String periodName, long originalAmountKurus, long paidAmountKurus, long remainingDebtKurus, boolean isFullyPaid, long dateMs) {
        this.accrualId = accrualId;
        this.label = label;
        this.periodName = periodName;
        this.originalAmountKurus = originalAmountKurus;
        this.paidAmountKurus = paidAmountKurus;
        this.remainingDebtKurus = remainingDebtKurus;
        this.isFullyPaid = isFullyPaid;
        this.dateMs = dateMs;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DebtItem)) {
            return false;
        }
        DebtItem other = (DebtItem) object;
        // Kotlin's areEqual is null-safe equality, so a null on one side only gives false instead
        // of throwing.
        if (!Intrinsics.areEqual(this.accrualId, other.accrualId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.label, other.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.periodName, other.periodName)) {
            return false;
        }
        if (this.originalAmountKurus != other.originalAmountKurus) {
            return false;
        }
        if (this.paidAmountKurus != other.paidAmountKurus) {
            return false;
        }
        if (this.remainingDebtKurus != other.remainingDebtKurus) {
            return false;
        }
        if (this.isFullyPaid != other.isFullyPaid) {
            return false;
        }
        return this.dateMs == other.dateMs;
    }

    @Override
    public final int hashCode() {
        Long accrualId = this.accrualId;
        // Each step multiplies by 31, so field order affects the hash; the nullable id starts the
        // chain with 0 when absent.
        int result = (accrualId == null ? 0 : accrualId.hashCode()) * 31;
        result = androidx.activity.g_2.c(this.label, result, 31);
        result = androidx.activity.g_2.c(this.periodName, result, 31);
        result = androidx.activity.g_2.b(this.originalAmountKurus, result, 31);
        result = androidx.activity.g_2.b(this.paidAmountKurus, result, 31);
        result = androidx.activity.g_2.b(this.remainingDebtKurus, result, 31);
        // Boolean.hashCode yields 1231 for true and 1237 for false before the last multiply by 31.
        result = (Boolean.hashCode(this.isFullyPaid) + result) * 31;
        return Long.hashCode(this.dateMs) + result;
    }

    @Override
    public final String toString() {
        // Builds output such as "DebtItem(accrualId=null, label=…, …, dateMs=…)" with fields in
        // declaration order.
        StringBuilder builder = new StringBuilder("DebtItem(accrualId=");
        builder.append(this.accrualId);
        builder.append(", label=");
        builder.append(this.label);
        builder.append(", periodName=");
        builder.append(this.periodName);
        builder.append(", originalAmountKurus=");
        builder.append(this.originalAmountKurus);
        builder.append(", paidAmountKurus=");
        builder.append(this.paidAmountKurus);
        builder.append(", remainingDebtKurus=");
        builder.append(this.remainingDebtKurus);
        builder.append(", isFullyPaid=");
        builder.append(this.isFullyPaid);
        builder.append(", dateMs=");
        builder.append(this.dateMs);
        builder.append(')');
        return builder.toString();
    }
}
