/*
 * Immutable result for one flat's late fee: unpaid principal, estimated days overdue, the fee, and
 * principal plus fee, with all amounts in kuruş. The rate is not a field; the constant 5.0 appears
 * in equals, hashCode and toString instead.
 */
package app.apartment;

/**
 * Late fee for a single flat, computed at a fixed 5.0 percent monthly rate.
 */
public final class LateFeeResult {
    public final long flatId;
    public final String flatNo;
    public final long unpaidPrincipalKurus;
    /**
     * An int day count, labelled estimated; this class does not compute it.
     */
    public final int estimatedDaysOverdue;
    public final long lateFeeKurus;
    public final long totalWithFeeKurus;

    /**
     * Stores the fee and total as passed; no arithmetic here links them to the principal.
     */
    public LateFeeResult(long flatId, String flatNo, long unpaidPrincipalKurus,
                  int estimatedDaysOverdue, long lateFeeKurus, long totalWithFeeKurus) {
        this.flatId = flatId;
        this.flatNo = flatNo;
        this.unpaidPrincipalKurus = unpaidPrincipalKurus;
        this.estimatedDaysOverdue = estimatedDaysOverdue;
        this.lateFeeKurus = lateFeeKurus;
        this.totalWithFeeKurus = totalWithFeeKurus;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LateFeeResult)) return false;
        LateFeeResult lhs = (LateFeeResult) other;
        // The Double.compare(5.0, 5.0) term is always true, so equality rests on the six stored
        // fields; flatNo must be non-null.
        return flatId == lhs.flatId
                && flatNo.equals(lhs.flatNo)
                && unpaidPrincipalKurus == lhs.unpaidPrincipalKurus
                && Double.compare(5.0, 5.0) == 0
                && estimatedDaysOverdue == lhs.estimatedDaysOverdue
                && lateFeeKurus == lhs.lateFeeKurus
                && totalWithFeeKurus == lhs.totalWithFeeKurus;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(flatId);
        result = 31 * result + flatNo.hashCode();
        result = 31 * result + Long.hashCode(unpaidPrincipalKurus);
        // Adds the same constant to every hash, so it changes no comparison between results.
        result = 31 * result + Double.hashCode(5.0);
        result = 31 * result + Integer.hashCode(estimatedDaysOverdue);
        result = 31 * result + Long.hashCode(lateFeeKurus);
        result = 31 * result + Long.hashCode(totalWithFeeKurus);
        return result;
    }

    @Override
    public String toString() {
        // Always prints monthlyRatePercent=5.0, whatever rate produced lateFeeKurus.
        return "LateFeeResult(flatId=" + flatId
                + ", flatNo=" + flatNo
                + ", unpaidPrincipalKurus=" + unpaidPrincipalKurus
                + ", monthlyRatePercent=" + 5.0
                + ", estimatedDaysOverdue=" + estimatedDaysOverdue
                + ", lateFeeKurus=" + lateFeeKurus
                + ", totalWithFeeKurus=" + totalWithFeeKurus + ")";
    }
}
