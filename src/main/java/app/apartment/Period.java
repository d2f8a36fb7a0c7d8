/*
 * Immutable record of one period of a building, with a name, start and end times as longs, a
 * status text and a creation time. isOpen reports whether the status is exactly the text acik.
 * Equality, hashing and toString each cover all seven fields.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class Period {
    public final long id;
    public final long buildingId;
    public final String name;
    public final long startMs;
    public final long endMs;
    public final String status;
    public final long createdAt;

    public Period(long id, long buildingId, String name, long startMs, long endMs, String status, long createdAt) {
        this.id = id;
        this.buildingId = buildingId;
        this.name = name;
        this.startMs = startMs;
        this.endMs = endMs;
        this.status = status;
        this.createdAt = createdAt;
    }

    /**
     * Null-safe: a null status gives false, as does any text other than exactly acik, case
     * included.
     */
    public final boolean isOpen() {
        return Intrinsics.areEqual(this.status, "acik");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Period)) {
            return false;
        }
        Period period = (Period) obj;
        if (this.id != period.id) {
            return false;
        }
        if (this.buildingId != period.buildingId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, period.name)) {
            return false;
        }
        if (this.startMs != period.startMs) {
            return false;
        }
        if (this.endMs != period.endMs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, period.status)) {
            return false;
        }
        return this.createdAt == period.createdAt;
    }

    @Override
    public final int hashCode() {
        // Fields enter in declaration order with id innermost; createdAt's hash is added last,
        // outside the chain, without another multiply.
        return Long.hashCode(this.createdAt) + androidx.activity.g_2.c(this.status, androidx.activity.g_2.b(this.endMs, androidx.activity.g_2.b(this.startMs, androidx.activity.g_2.c(this.name, androidx.activity.g_2.b(this.buildingId, Long.hashCode(this.id) * 31, 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Lists the fields in declaration order, starting like Period(id=3, buildingId=1, name=...
        // and ending with createdAt.
        StringBuilder sb = new StringBuilder("Period(id=");
        sb.append(this.id);
        sb.append(", buildingId=");
        sb.append(this.buildingId);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", startMs=");
        sb.append(this.startMs);
        sb.append(", endMs=");
        sb.append(this.endMs);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", createdAt=");
        sb.append(this.createdAt);
        sb.append(")");
        return sb.toString();
    }
}
