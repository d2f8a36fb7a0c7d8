/*
 * An immutable value record for one expense of a building: amount, category, description, invoice
 * number, date, an optional photo path, a paid flag and an account type, plus links to a period
 * and a shared bill. equals, hashCode and toString each use all thirteen fields, so two expenses
 * that differ in any one field, id included, are unequal. The two links are boxed Longs and may be
 * null.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class Expense {

    public final long    id;
    public final long    buildingId;
    /**
     * A boxed Long so it can be null; both equals and hashCode handle the null case.
     */
    public final Long    periodId;
    /**
     * Carried with the record, so toString and equals include the name as well as periodId.
     */
    public final String  periodName;
    public final String  category;
    public final String  description;
    public final long    amountKurus;
    public final String  invoiceNo;
    public final long    date;
    public final String  photoPath;
    /**
     * Boxed and nullable like periodId, with the same null handling in equals and hashCode.
     */
    public final Long    sharedBillId;
    /**
     * Compared with != in equals and hashed with Boolean.hashCode.
     */
    public final boolean isPaid;
    public final String  accountType;

    public Expense(long id, long buildingId, Long periodId, String periodName, String category, String description, long amountKurus, String invoiceNo, long date, String photoPath, Long sharedBillId, boolean isPaid, String accountType) {
        this.id = id;
        this.buildingId = buildingId;
        this.periodId = periodId;
        this.periodName = periodName;
        this.category = category;
        this.description = description;
        this.amountKurus = amountKurus;
        this.invoiceNo = invoiceNo;
        this.date = date;
        this.photoPath = photoPath;
        this.sharedBillId = sharedBillId;
        this.isPaid = isPaid;
        this.accountType = accountType;
    }

    public final String toString() {
        return "Expense(id=" + this.id + ", buildingId=" + this.buildingId + ", periodId=" + this.periodId + ", periodName=" + this.periodName + ", category=" + this.category + ", description=" + this.description + ", amountKurus=" + this.amountKurus + ", invoiceNo=" + this.invoiceNo + ", date=" + this.date + ", photoPath=" + this.photoPath + ", sharedBillId=" + this.sharedBillId + ", isPaid=" + this.isPaid + ", accountType=" + this.accountType + ")";
    }

    public final int hashCode() {
        int result = androidx.activity.g_2.b(this.buildingId, Long.hashCode(this.id) * 31, 31);
        Long periodIdValue = this.periodId;
        // A null periodId adds 0 before the multiply by 31; otherwise its Long.hashCode is added.
        result = (result + (periodIdValue == null ? 0 : periodIdValue.hashCode())) * 31;
        result = androidx.activity.g_2.c(this.periodName, result, 31);
        result = androidx.activity.g_2.c(this.category, result, 31);
        result = androidx.activity.g_2.c(this.description, result, 31);
        result = androidx.activity.g_2.b(this.amountKurus, result, 31);
        result = androidx.activity.g_2.c(this.invoiceNo, result, 31);
        result = androidx.activity.g_2.b(this.date, result, 31);
        result = androidx.activity.g_2.c(this.photoPath, result, 31);
        Long sharedBillIdValue = this.sharedBillId;
        // sharedBillId follows the same rule as periodId: null adds 0, and then the total is
        // multiplied by 31.
        result = (result + (sharedBillIdValue == null ? 0 : sharedBillIdValue.hashCode())) * 31;
        // isPaid is added through Boolean.hashCode, then multiplied by 31 to make room for the
        // last field.
        result = (Boolean.hashCode(this.isPaid) + result) * 31;
        // accountType.hashCode() is called on the field directly, so accountType must be non-null
        // for hashCode to return.
        return this.accountType.hashCode() + result;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Expense)) return false;
        Expense expense = (Expense) other;
        if (this.id != expense.id) return false;
        if (this.buildingId != expense.buildingId) return false;
        // areEqual gives a null-safe comparison for the boxed ids and the strings; two null
        // periodIds count as equal.
        if (!Intrinsics.areEqual(this.periodId, expense.periodId)) return false;
        if (!Intrinsics.areEqual(this.periodName, expense.periodName)) return false;
        if (!Intrinsics.areEqual(this.category, expense.category)) return false;
        if (!Intrinsics.areEqual(this.description, expense.description)) return false;
        if (this.amountKurus != expense.amountKurus) return false;
        if (!Intrinsics.areEqual(this.invoiceNo, expense.invoiceNo)) return false;
        if (this.date != expense.date) return false;
        if (!Intrinsics.areEqual(this.photoPath, expense.photoPath)) return false;
        if (!Intrinsics.areEqual(this.sharedBillId, expense.sharedBillId)) return false;
        if (this.isPaid != expense.isPaid) return false;
        if (!Intrinsics.areEqual(this.accountType, expense.accountType)) return false;
        return true;
    }
}
