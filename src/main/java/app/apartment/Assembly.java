/*
 * Immutable record of one assembly of a building: two ids, a title, a scheduled time and a
 * creation time as longs, a location, a type, agenda text and a completion flag. Equality, hashing
 * and the text form all cover the same nine fields. Instances built from equal values therefore
 * compare equal and hash alike, so they can serve as set members or map keys.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class Assembly {
    public final long id;
    public final long buildingId;
    public final String title;
    public final long dateMs;
    public final String location;
    public final String assemblyType;
    public final String agenda;
    public final boolean isCompleted;
    public final long createdAt;

    /**
     * Stores every argument as given, with no checks; null strings are accepted by equals, which
     * compares them null-safely.
     */
    public Assembly(long id, long buildingId, String title, long dateMs, String location, String assemblyType, String agenda, boolean isCompleted, long createdAt) {
        this.id = id;
        this.buildingId = buildingId;
        this.title = title;
        this.dateMs = dateMs;
        this.location = location;
        this.assemblyType = assemblyType;
        this.agenda = agenda;
        this.isCompleted = isCompleted;
        this.createdAt = createdAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Assembly)) {
            return false;
        }
        Assembly assembly = (Assembly) obj;
        if (this.id != assembly.id) {
            return false;
        }
        if (this.buildingId != assembly.buildingId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, assembly.title)) {
            return false;
        }
        if (this.dateMs != assembly.dateMs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.location, assembly.location)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.assemblyType, assembly.assemblyType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.agenda, assembly.agenda)) {
            return false;
        }
        if (this.isCompleted != assembly.isCompleted) {
            return false;
        }
        return this.createdAt == assembly.createdAt;
    }

    @Override
    public final int hashCode() {
        // The fields enter the hash in declaration order with id innermost, so reordering the
        // nesting changes every hash value.
        int c2 = androidx.activity.g_2.c(this.agenda, androidx.activity.g_2.c(this.assemblyType, androidx.activity.g_2.c(this.location, androidx.activity.g_2.b(this.dateMs, androidx.activity.g_2.c(this.title, androidx.activity.g_2.b(this.buildingId, Long.hashCode(this.id) * 31, 31), 31), 31), 31), 31), 31);
        // The completion flag contributes 1231 when true and 1237 when false, the constants
        // Boolean.hashCode uses; createdAt is then added after one more multiply by 31.
        int i2 = 1231;
        if (!this.isCompleted) {
            i2 = 1237;
        }
        return Long.hashCode(this.createdAt) + ((c2 + i2) * 31);
    }

    @Override
    public final String toString() {
        // The output lists the fields in declaration order and starts like Assembly(id=1,
        // buildingId=2, title=..., with createdAt last before the closing bracket.
        StringBuilder sb = new StringBuilder("Assembly(id=");
        sb.append(this.id);
        sb.append(", buildingId=");
        sb.append(this.buildingId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", dateMs=");
        sb.append(this.dateMs);
        sb.append(", location=");
        androidx.activity.g_2.q(sb, this.location, ", assemblyType=", this.assemblyType, ", agenda=");
        sb.append(this.agenda);
        sb.append(", isCompleted=");
        sb.append(this.isCompleted);
        sb.append(", createdAt=");
        sb.append(this.createdAt);
        sb.append(")");
        return sb.toString();
    }
}
