/*
 * Immutable record of one item belonging to a building, with purchase, cost, warranty and service
 * timestamps plus text fields and a photo path. isServiceDue compares nextServiceDate against the
 * current clock. equals and hashCode cover all eleven fields, so any edited field yields a
 * different value.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class Fixture {
    public final long buildingId;
    public final long costKurus;
    public final long id;
    public final String name;
    public final String notes;
    public final String photoPath; // Fotoğraf yolu
    /**
     * Must use the same time base as System.currentTimeMillis, since isServiceDue compares the two
     * directly. A value of 0 or below never counts as due.
     */
    public final long nextServiceDate;
    public final long purchaseDate;
    public final String serialNo;
    public final String brandModel;
    public final long warrantyEndDate;

    public Fixture(long id, long buildingId, String name, String brandModel, String serialNo, long purchaseDate, long costKurus, long warrantyEndDate, long nextServiceDate, String notes, String photoPath) {
        this.id = id;
        this.buildingId = buildingId;
        this.name = name;
        this.brandModel = brandModel;
        this.serialNo = serialNo;
        this.purchaseDate = purchaseDate;
        this.costKurus = costKurus;
        this.warrantyEndDate = warrantyEndDate;
        this.nextServiceDate = nextServiceDate;
        this.notes = notes;
        this.photoPath = photoPath;
    }

    /**
     * Returns true only when nextServiceDate is at least 1 and already in the past. With now =
     * 5000, a value of 4000 is due, 6000 is not yet, and 0 is never due. The clock is read on
     * every call, so the answer can flip from false to true without the object changing.
     */
    public final boolean isServiceDue() {
        long now = System.currentTimeMillis();
        long nextService = this.nextServiceDate;
        return 1 <= nextService && nextService < now;
    }

    /**
     * Compares primitive ids and timestamps alongside the string fields, with Intrinsics.areEqual
     * treating two null strings as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Fixture)) {
            return false;
        }
        Fixture other = (Fixture) obj;
        if (this.id != other.id) {
            return false;
        }
        if (this.buildingId != other.buildingId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.brandModel, other.brandModel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serialNo, other.serialNo)) {
            return false;
        }
        if (this.purchaseDate != other.purchaseDate) {
            return false;
        }
        if (this.costKurus != other.costKurus) {
            return false;
        }
        if (this.warrantyEndDate != other.warrantyEndDate) {
            return false;
        }
        if (this.nextServiceDate != other.nextServiceDate) {
            return false;
        }
        if (!Intrinsics.areEqual(this.notes, other.notes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.photoPath, other.photoPath)) {
            return false;
        }
        return true;
    }

    /**
     * Folds all eleven fields with multiplier 31 in constructor order. name, brandModel, serialNo,
     * notes and photoPath are dereferenced directly and must be non-null here.
     */
    @Override
    public final int hashCode() {
        return this.photoPath.hashCode() + ((this.notes.hashCode() + ((Long.hashCode(this.nextServiceDate) + ((Long.hashCode(this.warrantyEndDate) + ((Long.hashCode(this.costKurus) + ((Long.hashCode(this.purchaseDate) + ((this.serialNo.hashCode() + ((this.brandModel.hashCode() + ((this.name.hashCode() + ((Long.hashCode(this.buildingId) + (Long.hashCode(this.id) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Fixture(id=" + this.id + ", buildingId=" + this.buildingId + ", name=" + this.name + ", brandModel=" + this.brandModel + ", serialNo=" + this.serialNo + ", purchaseDate=" + this.purchaseDate + ", costKurus=" + this.costKurus + ", warrantyEndDate=" + this.warrantyEndDate + ", nextServiceDate=" + this.nextServiceDate + ", notes=" + this.notes + ", photoPath=" + this.photoPath + ")";
    }
}
