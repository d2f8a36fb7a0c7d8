/*
 * Immutable value holder for one poll of a building: a title, a description, a creation timestamp
 * and an active flag. Equality and hashing span all six fields, so flipping isActive produces a
 * poll that no longer equals the old one.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class Poll {
    public final long buildingId;
    public final long createdAt;
    public final String description;
    public final long id;
    public final boolean isActive;
    public final String title;

    /**
     * id, buildingId and createdAt are all longs. Argument order is checked only by type, so ids
     * and the timestamp can be swapped without a compile error.
     */
    public Poll(long id, long buildingId, String title, String description, long createdAt, boolean isActive) {
        this.id = id;
        this.buildingId = buildingId;
        this.title = title;
        this.description = description;
        this.createdAt = createdAt;
        this.isActive = isActive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Poll)) {
            return false;
        }
        Poll other = (Poll) obj;
        if (this.id != other.id) {
            return false;
        }
        if (this.buildingId != other.buildingId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, other.description)) {
            return false;
        }
        if (this.createdAt != other.createdAt) {
            return false;
        }
        if (this.isActive != other.isActive) {
            return false;
        }
        return true;
    }

    /**
     * Ends with Boolean.hashCode(isActive), which adds 1231 for true and 1237 for false. title and
     * description must be non-null here.
     */
    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isActive) + ((Long.hashCode(this.createdAt) + ((this.description.hashCode() + ((this.title.hashCode() + ((Long.hashCode(this.buildingId) + (Long.hashCode(this.id) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Poll(id=" + this.id + ", buildingId=" + this.buildingId + ", title=" + this.title + ", description=" + this.description + ", createdAt=" + this.createdAt + ", isActive=" + this.isActive + ")";
    }
}
