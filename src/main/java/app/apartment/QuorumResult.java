/*
 * Holds meeting attendance counts and decides whether quorum is reached on both flats and land
 * shares. equals, hashCode and toString are built from all four counts, so instances compare by
 * value.
 */
package app.apartment;

public final class QuorumResult {
    public final int attendedFlats;
    public final int attendedLandShares;
    public final int totalFlats;
    public final int totalLandShares;

    public QuorumResult(int totalFlats, int attendedFlats, int totalLandShares, int attendedLandShares) {
        this.totalFlats = totalFlats;
        this.attendedFlats = attendedFlats;
        this.totalLandShares = totalLandShares;
        this.attendedLandShares = attendedLandShares;
    }

    /** True when more than half of the flats and more than half of the land shares attended. */
    public final boolean isQuorumMet() {
        // This is a strict majority with integer halves: 10 flats need at least 6 attending (6 >
        // 5), and 7 flats need at least 4 (4 > 3). A zero or negative total fails, and so does
        // falling short on either flats or land shares.
        if (this.totalFlats <= 0 || this.attendedFlats <= this.totalFlats / 2 || this.totalLandShares <= 0 || this.attendedLandShares <= this.totalLandShares / 2) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuorumResult)) {
            return false;
        }
        QuorumResult quorumResult = (QuorumResult) obj;
        // All four counts must match; the order of the checks has no effect on the result.
        if (this.totalFlats != quorumResult.totalFlats) {
            return false;
        }
        if (this.attendedFlats != quorumResult.attendedFlats) {
            return false;
        }
        if (this.totalLandShares != quorumResult.totalLandShares) {
            return false;
        }
        if (this.attendedLandShares != quorumResult.attendedLandShares) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the four counts in field order with the usual 31 multiplier, over the same
        // fields that equals compares.
        return (((((Integer.hashCode(this.totalFlats) * 31) + Integer.hashCode(this.attendedFlats)) * 31) + Integer.hashCode(this.totalLandShares)) * 31) + Integer.hashCode(this.attendedLandShares);
    }

    @Override
    public final java.lang.String toString() {
        int totalFlats = this.totalFlats;
        int attendedFlats = this.attendedFlats;
        int totalLandShares = this.totalLandShares;
        int attendedLandShares = this.attendedLandShares;
        return "QuorumResult(totalFlats=" + totalFlats + ", attendedFlats=" + attendedFlats + ", totalLandShares=" + totalLandShares + ", attendedLandShares=" + attendedLandShares + ")";
    }
}
