/*
 * Immutable value holder for one answer option of a poll, linked by pollId. Its text, vote count
 * and percentage are stored as given rather than computed here.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

public final class PollOption {
    public final long id;
    public final String optionText;
    public final int percentage;
    public final long pollId;
    public final int voteCount;

    /**
     * voteCount and percentage are both ints and are stored exactly as passed, so their order in
     * calls must match this signature.
     */
    public PollOption(long id, long pollId, String optionText, int voteCount, int percentage) {
        this.id = id;
        this.pollId = pollId;
        this.optionText = optionText;
        this.voteCount = voteCount;
        this.percentage = percentage;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PollOption)) {
            return false;
        }
        PollOption other = (PollOption) obj;
        if (this.id != other.id) {
            return false;
        }
        if (this.pollId != other.pollId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.optionText, other.optionText)) {
            return false;
        }
        if (this.voteCount != other.voteCount) {
            return false;
        }
        if (this.percentage != other.percentage) {
            return false;
        }
        return true;
    }

    /**
     * For id=1, pollId=2, an optionText hash t, voteCount 3 and percentage 40, the result is
     * ((33*31 + t)*31 + 3)*31 + 40. optionText must be non-null here.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.percentage) + ((Integer.hashCode(this.voteCount) + ((this.optionText.hashCode() + ((Long.hashCode(this.pollId) + (Long.hashCode(this.id) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "PollOption(id=" + this.id + ", pollId=" + this.pollId + ", optionText=" + this.optionText + ", voteCount=" + this.voteCount + ", percentage=" + this.percentage + ")";
    }
}
