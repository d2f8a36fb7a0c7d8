/*
 * An immutable value record for one dues definition of a building: its name, distribution type,
 * amount, description and creation time, plus its own id and the building id. equals, hashCode and
 * toString each cover all seven fields, so two definitions are equal only when every field
 * matches, id included.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class DuesDefinition {

    public final long   id;
    public final long   buildingId;
    public final String name;
    public final String distributionType;
    /**
     * A whole-number long, so arithmetic on it needs no rounding.
     */
    public final long   amountKurus;
    public final String description;
    /**
     * Stored as a raw long; this class does not format or interpret it.
     */
    public final long   createdAt;

    public DuesDefinition(long id, long buildingId, String name, String distributionType, long amountKurus, String description, long createdAt) {
        this.id = id;
        this.buildingId = buildingId;
        this.name = name;
        this.distributionType = distributionType;
        this.amountKurus = amountKurus;
        this.description = description;
        this.createdAt = createdAt;
    }

    /**
     * Lists every field by name in declaration order, which makes log output easy to compare.
     */
    public final String toString() {
        return "DuesDefinition(id=" + this.id + ", buildingId=" + this.buildingId + ", name=" + this.name + ", distributionType=" + this.distributionType + ", amountKurus=" + this.amountKurus + ", description=" + this.description + ", createdAt=" + this.createdAt + ")";
    }

    /**
     * Takes in the same seven fields that equals compares, so objects that equals treats as equal
     * also get the same hash.
     */
    public final int hashCode() {
        return Long.hashCode(this.createdAt) + androidx.activity.g_2.c(this.description, androidx.activity.g_2.b(this.amountKurus, androidx.activity.g_2.c(this.distributionType, androidx.activity.g_2.c(this.name, androidx.activity.g_2.b(this.buildingId, Long.hashCode(this.id) * 31, 31), 31), 31), 31), 31);
    }

    /**
     * Strings are compared with Intrinsics.areEqual, which treats two nulls as equal; the long
     * fields are compared with !=.
     */
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DuesDefinition)) return false;
        DuesDefinition duesDefinition = (DuesDefinition) other;
        if (this.id != duesDefinition.id) return false;
        if (this.buildingId != duesDefinition.buildingId) return false;
        if (!Intrinsics.areEqual(this.name, duesDefinition.name)) return false;
        if (!Intrinsics.areEqual(this.distributionType, duesDefinition.distributionType)) return false;
        if (this.amountKurus != duesDefinition.amountKurus) return false;
        if (!Intrinsics.areEqual(this.description, duesDefinition.description)) return false;
        if (this.createdAt != duesDefinition.createdAt) return false;
        return true;
    }
}
