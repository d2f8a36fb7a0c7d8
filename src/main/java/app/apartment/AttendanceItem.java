/*
 * Immutable value holder for one attendance row. It holds ids for the row, its assembly and its
 * flat, display strings, an arsaPayi integer and an attended flag. Two instances are equal only
 * when all nine fields match, and hashCode folds the same nine fields. That means changing any one
 * field yields a different value.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class AttendanceItem {
    public final long id;
    public final long assemblyId;
    public final int arsaPayi;
    public final String flatNo;
    public final long flatId;
    public final boolean isAttended;
    public final String notes;
    public final String proxyName;
    public final String residentName;

    /**
     * Parameters arrive in a different order from the field declarations, with flatId before
     * flatNo and residentName before arsaPayi. Callers must follow this signature, since swapped
     * longs or swapped strings would still compile.
     */
    public AttendanceItem(long id, long assemblyId, long flatId, String flatNo, String residentName, int arsaPayi, boolean isAttended, String proxyName, String notes) {
        this.id = id;
        this.assemblyId = assemblyId;
        this.flatId = flatId;
        this.flatNo = flatNo;
        this.residentName = residentName;
        this.arsaPayi = arsaPayi;
        this.isAttended = isAttended;
        this.proxyName = proxyName;
        this.notes = notes;
    }

    /**
     * Compares the three long ids first as cheap primitive checks, then the strings through
     * Intrinsics.areEqual, which treats two nulls as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AttendanceItem)) {
            return false;
        }
        AttendanceItem other = (AttendanceItem) obj;
        if (this.id != other.id) {
            return false;
        }
        if (this.assemblyId != other.assemblyId) {
            return false;
        }
        if (this.flatId != other.flatId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.flatNo, other.flatNo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.residentName, other.residentName)) {
            return false;
        }
        if (this.arsaPayi != other.arsaPayi) {
            return false;
        }
        if (this.isAttended != other.isAttended) {
            return false;
        }
        if (!Intrinsics.areEqual(this.proxyName, other.proxyName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.notes, other.notes)) {
            return false;
        }
        return true;
    }

    /**
     * Folds fields in constructor order as h = h*31 + next. For example, id=1 and assemblyId=2
     * give 1*31+2 = 33 before flatId is added. Every string field is dereferenced directly, so a
     * null string makes this throw NullPointerException even though equals accepts nulls.
     */
    @Override
    public final int hashCode() {
        return this.notes.hashCode() + ((this.proxyName.hashCode() + ((Boolean.hashCode(this.isAttended) + ((Integer.hashCode(this.arsaPayi) + ((this.residentName.hashCode() + ((this.flatNo.hashCode() + ((Long.hashCode(this.flatId) + ((Long.hashCode(this.assemblyId) + (Long.hashCode(this.id) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "AttendanceItem(id=" + this.id + ", assemblyId=" + this.assemblyId + ", flatId=" + this.flatId + ", flatNo=" + this.flatNo + ", residentName=" + this.residentName + ", arsaPayi=" + this.arsaPayi + ", isAttended=" + this.isAttended + ", proxyName=" + this.proxyName + ", notes=" + this.notes + ")";
    }
}
