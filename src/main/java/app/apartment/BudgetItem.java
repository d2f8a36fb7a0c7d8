/*
 * Immutable value holder for one yearly budget line of a building: a category, an estimated annual
 * amount kept as a long, a distribution type string and a description. Equality and hashing cover
 * all seven fields, including id, so two lines with the same content but different ids are
 * distinct.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class BudgetItem {
    public final String category;
    public final String description;
    public final String distributionType;
    public final long estimatedAnnualKurus;
    public final long id;
    public final long buildingId;
    public final int year;


    /**
     * year is an int while id and buildingId are longs. The two long ids sit side by side, so
     * passing them in the wrong order compiles silently.
     */
    public BudgetItem(long id, long buildingId, int year, String category, long estimatedAnnualKurus, String distributionType, String description) {
        this.id = id;
        this.buildingId = buildingId;
        this.year = year;
        this.category = category;
        this.estimatedAnnualKurus = estimatedAnnualKurus;
        this.distributionType = distributionType;
        this.description = description;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BudgetItem)) {
            return false;
        }
        BudgetItem other = (BudgetItem) obj;
        if (this.id != other.id) {
            return false;
        }
        if (this.buildingId != other.buildingId) {
            return false;
        }
        if (this.year != other.year) {
            return false;
        }
        if (!Intrinsics.areEqual(this.category, other.category)) {
            return false;
        }
        if (this.estimatedAnnualKurus != other.estimatedAnnualKurus) {
            return false;
        }
        if (!Intrinsics.areEqual(this.distributionType, other.distributionType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, other.description)) {
            return false;
        }
        return true;
    }

    /**
     * Uses a 31-multiplier fold in the same field order as equals. Integer.hashCode(year) is just
     * year, so id=1, buildingId=1, year=100 gives (1*31+1)*31+100 = 1092 before category is added.
     * category, distributionType and description must be non-null here, or this throws
     * NullPointerException.
     */
    @Override
    public final int hashCode() {
        return this.description.hashCode() + ((this.distributionType.hashCode() + ((Long.hashCode(this.estimatedAnnualKurus) + ((this.category.hashCode() + ((Integer.hashCode(this.year) + ((Long.hashCode(this.buildingId) + (Long.hashCode(this.id) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "BudgetItem(id=" + this.id + ", buildingId=" + this.buildingId + ", year=" + this.year + ", category=" + this.category + ", estimatedAnnualKurus=" + this.estimatedAnnualKurus + ", distributionType=" + this.distributionType + ", description=" + this.description + ")";
    }
}
