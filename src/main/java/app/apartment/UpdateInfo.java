/*
 * Immutable description of an available update: a numeric code and display name, a minimum code, a
 * download address, an expected SHA-256 text and release notes. Equality, hashing and the text
 * form cover all six fields.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateInfo {
    public final long code;
    public final String name;
    public final long minCode;
    public final String url;
    public final String sha256;
    public final String notes;

    public UpdateInfo(long code, String name, long minCode, String url, String sha256, String notes) {
        this.code = code;
        this.name = name;
        this.minCode = minCode;
        this.url = url;
        this.sha256 = sha256;
        this.notes = notes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateInfo)) {
            return false;
        }
        UpdateInfo updateInfo = (UpdateInfo) obj;
        if (this.code != updateInfo.code) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, updateInfo.name)) {
            return false;
        }
        if (this.minCode != updateInfo.minCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, updateInfo.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sha256, updateInfo.sha256)) {
            return false;
        }
        return Intrinsics.areEqual(this.notes, updateInfo.notes);
    }

    @Override
    public final int hashCode() {
        // notes.hashCode() is called directly, so notes must be non-null before the object is
        // hashed, even though equals accepts null.
        return this.notes.hashCode() + androidx.activity.g_2.c(this.sha256, androidx.activity.g_2.c(this.url, androidx.activity.g_2.b(this.minCode, androidx.activity.g_2.c(this.name, Long.hashCode(this.code) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // The text form starts with Info( rather than the class name, for example Info(code=42,
        // name=..., ending with notes.
        StringBuilder sb = new StringBuilder("Info(code=");
        sb.append(this.code);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", minCode=");
        sb.append(this.minCode);
        sb.append(", url=");
        androidx.activity.g_2.q(sb, this.url, ", sha256=", this.sha256, ", notes=");
        return androidx.activity.g_2.i(sb, this.notes, ")");
    }
}
