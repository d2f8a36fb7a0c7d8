/*
 * Bundles a Poll with its options and a total vote count. totalVotes is stored as passed, not
 * summed from the options.
 */
package app.apartment;

import java.util.ArrayList;

public final class PollResult {
    public final Poll poll;
    public final ArrayList<PollOption> options;

    public final int totalVotes;

    public PollResult(Poll poll, int totalVotes, ArrayList<PollOption> options) {
        this.poll = poll;
        this.totalVotes = totalVotes;
        this.options = options;
    }

    /**
     * Equal when poll, totalVotes and options all match. ArrayList.equals compares elements in
     * order, so the same options in another order are not equal. poll and options must be non-null
     * here.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PollResult) {
                PollResult other = (PollResult) obj;
                if (this.poll.equals(other.poll) && this.totalVotes == other.totalVotes && this.options.equals(other.options)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.options.hashCode() + ((Integer.hashCode(this.totalVotes) + (this.poll.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "PollResult(poll=" + this.poll + ", totalVotes=" + this.totalVotes + ", options=" + this.options + ")";
    }
}
