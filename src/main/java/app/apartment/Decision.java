/*
 * Holds one assembly decision as an immutable value. Its equals, hashCode and toString are built
 * from all seven fields, so two instances carrying the same data compare equal and hash alike.
 * Text fields are compared by value and may be null without breaking equals.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

/** A decision taken in a residents' assembly. */
public final class Decision {

    public final long id;

    public final long assemblyId;

    public final int decisionNo;

    public final String title;

    public final String content;

    public final boolean isApproved;

    public final long dateMs;

    public Decision(long id, long assemblyId, int decisionNo, String title, String content, boolean isApproved, long dateMs) {
        this.id = id;
        this.assemblyId = assemblyId;
        this.decisionNo = decisionNo;
        this.title = title;
        this.content = content;
        this.isApproved = isApproved;
        this.dateMs = dateMs;
    }

    /**
     * Compares every field in declaration order and returns false at the first difference. Title
     * and content use a null-tolerant equality check, while the numeric and boolean fields use
     * primitive comparison.
     */
    @Override

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Decision)) {
            return false;
        }
        Decision other = (Decision) obj;
        if (this.id != other.id) {
            return false;
        }
        if (this.assemblyId != other.assemblyId) {
            return false;
        }
        if (this.decisionNo != other.decisionNo) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, other.content)) {
            return false;
        }
        return this.isApproved == other.isApproved && this.dateMs == other.dateMs;
    }

    /**
     * Folds each field's hash into a running total with the multiplier 31, in the same field order
     * that equals uses, so objects equal under equals get equal hashes.
     */
    @Override

    public final int hashCode() {
        return Long.hashCode(this.dateMs) + (Boolean.hashCode(this.isApproved) + androidx.activity.g_2.c(this.content, androidx.activity.g_2.c(this.title, (Integer.hashCode(this.decisionNo) + androidx.activity.g_2.b(this.assemblyId, Long.hashCode(this.id) * 31, 31)) * 31, 31), 31)) * 31;
    }

    /**
     * Produces Decision(id=..., assemblyId=..., ...) with all seven fields, content included, so
     * the text can be long.
     */
    @Override

    public final String toString() {
        StringBuilder sb = androidx.activity.g_2.j("Decision(id=", this.id, ", assemblyId=");
        sb.append(this.assemblyId);
        sb.append(", decisionNo=");
        sb.append(this.decisionNo);
        androidx.activity.g_2.q(sb, ", title=", this.title, ", content=", this.content);
        sb.append(", isApproved=");
        sb.append(this.isApproved);
        sb.append(", dateMs=");
        sb.append(this.dateMs);
        sb.append(")");
        return sb.toString();
    }
}
