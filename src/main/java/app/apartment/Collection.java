/*
 * Immutable record of one collection entry tied to a flat and, optionally, to a period, with value
 * semantics. equals compares all eleven fields, hashCode mixes the same fields, and toString
 * prints them in declaration order.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class Collection {
    public final long id;
    public final long flatId;
    public final String flatNo;
    /**
     * Nullable, so an entry need not belong to a period. equals handles null here through
     * areEqual, and hashCode uses 0 for it.
     */
    public final Long periodId;
    public final String periodName;
    public final long amountKurus;
    public final String method;
    public final String accountType;
    public final String receiptNo;
    public final String description;
    public final long date;

    public Collection(long id, long flatId, String flatNo, Long periodId, String periodName, long amountKurus, String method, String accountType, String receiptNo, String description, long date) {
        this.id = id;
        this.flatId = flatId;
        this.flatNo = flatNo;
        this.periodId = periodId;
        this.periodName = periodName;
        this.amountKurus = amountKurus;
        this.method = method;
        this.accountType = accountType;
        this.receiptNo = receiptNo;
        this.description = description;
        this.date = date;
    }

    /**
     * Checks the fields in declaration order and stops at the first difference. Reference fields
     * go through Intrinsics.areEqual, which treats two nulls as equal, so equals accepts null in
     * any String field.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Collection)) {
            return false;
        }
        Collection collection = (Collection) obj;
        if (this.id != collection.id) {
            return false;
        }
        if (this.flatId != collection.flatId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.flatNo, collection.flatNo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.periodId, collection.periodId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.periodName, collection.periodName)) {
            return false;
        }
        if (this.amountKurus != collection.amountKurus) {
            return false;
        }
        if (!Intrinsics.areEqual(this.method, collection.method)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.accountType, collection.accountType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.receiptNo, collection.receiptNo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, collection.description)) {
            return false;
        }
        if (this.date != collection.date) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain over the fields in declaration order, starting with hash(id)*31 +
        // hash(flatId). Every String field is dereferenced directly, so this needs them non-null;
        // only periodId is null-checked, unlike equals, which tolerates nulls everywhere.
        int hashCode = ((Long.hashCode(this.id) * 31) + Long.hashCode(this.flatId)) * 31;
        int flatNoHash = (hashCode + this.flatNo.hashCode()) * 31;
        Long periodId = this.periodId;
        int periodIdHash = (flatNoHash + (periodId != null ? periodId.hashCode() : 0)) * 31;
        int amountHash = (((periodIdHash + this.periodName.hashCode()) * 31) + Long.hashCode(this.amountKurus)) * 31;
        int methodHash = (amountHash + this.method.hashCode()) * 31;
        int accountTypeHash = (methodHash + this.accountType.hashCode()) * 31;
        int receiptNoHash = (accountTypeHash + this.receiptNo.hashCode()) * 31;
        return ((receiptNoHash + this.description.hashCode()) * 31) + Long.hashCode(this.date);
    }

    /**
     * Produces text such as "Collection(id=1, flatId=2, flatNo=..., date=...)" containing every
     * field; a null periodId or String field prints as "null".
     */
    @Override
    public final String toString() {
        String str = "Collection(id=";
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(this.id);
        sb.append(", flatId=");
        sb.append(this.flatId);
        sb.append(", flatNo=");
        sb.append(this.flatNo);
        sb.append(", periodId=");
        sb.append(this.periodId);
        sb.append(", periodName=");
        sb.append(this.periodName);
        sb.append(", amountKurus=");
        sb.append(this.amountKurus);
        sb.append(", method=");
        sb.append(this.method);
        sb.append(", accountType=");
        sb.append(this.accountType);
        sb.append(", receiptNo=");
        sb.append(this.receiptNo);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", date=");
        sb.append(this.date);
        sb.append(")");
        return sb.toString();
    }
}
