/*
 * Immutable record of one repair within a building: location, description, a free-text status,
 * before and after photo strings, and a creation value. Equality and hashing cover all eight
 * fields.
 */
package app.apartment;

import java.util.Objects;

public final class Repair {
    public final long repairId;

    public final long buildingId;

    public final String location;

    public final String description;

    /**
     * A plain String, so no set of allowed statuses is enforced here.
     */
    public final String status;

    public final String beforePhoto;

    public final String afterPhoto;

    public final long createdAt;

    /**
     * Two long ids come first, then five Strings; swapping two of the Strings compiles and is not
     * detected.
     */
    public Repair(long repairId, long buildingId,
                  String location, String description,
                  String status, String beforePhoto,
                  String afterPhoto, long createdAt) {
        this.repairId = repairId;
        this.buildingId = buildingId;
        this.location = location;
        this.description = description;
        this.status = status;
        this.beforePhoto = beforePhoto;
        this.afterPhoto = afterPhoto;
        this.createdAt = createdAt;
    }

    /**
     * Labels repairId as id; null strings print as null.
     */
    @Override public String toString() {
        return "Repair(id=" + repairId + ", buildingId=" + buildingId
            + ", location=" + location + ", description=" + description
            + ", status=" + status + ", beforePhoto=" + beforePhoto
            + ", afterPhoto=" + afterPhoto + ", createdAt=" + createdAt + ")";
    }

    /**
     * Calls hashCode directly on the five String fields, so all must be non-null, whereas equals
     * compares them through Objects.equals and accepts nulls.
     */
    @Override public int hashCode() {
        int result = Long.hashCode(repairId);
        result = 31 * result + Long.hashCode(buildingId);
        result = 31 * result + location.hashCode();
        result = 31 * result + description.hashCode();
        result = 31 * result + status.hashCode();
        result = 31 * result + beforePhoto.hashCode();
        result = 31 * result + afterPhoto.hashCode();
        result = 31 * result + Long.hashCode(createdAt);
        return result;
    }

    /**
     * Two repairs are equal only when every field matches, so records differing only in createdAt
     * compare unequal.
     */
    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Repair)) return false;
        Repair o = (Repair) other;
        if (this.repairId != o.repairId) return false;
        if (this.buildingId != o.buildingId) return false;
        if (!Objects.equals(this.location, o.location)) return false;
        if (!Objects.equals(this.description, o.description)) return false;
        if (!Objects.equals(this.status, o.status)) return false;
        if (!Objects.equals(this.beforePhoto, o.beforePhoto)) return false;
        if (!Objects.equals(this.afterPhoto, o.afterPhoto)) return false;
        return this.createdAt == o.createdAt;
    }
}
