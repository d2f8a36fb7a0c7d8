/*
 * Immutable value holding three kuruş amounts (cash in hand, bank account and a total), with
 * equality, hashing and text form built from all three fields.
 */
package app.apartment;

/**
 * Cash and bank account totals. All values are in kuruş.
 */
public final class AccountBalanceSummary {
    public final long bankAccountKurus;
    public final long cashInHandKurus;
    public final long totalBalanceKurus;

    /**
     * Takes cash before bank, the reverse of the field declaration order; the total is stored as
     * passed, and nothing here derives it from or checks it against the other two.
     */
    public AccountBalanceSummary(long cashInHandKurus, long bankAccountKurus,
            long totalBalanceKurus) {
        this.cashInHandKurus = cashInHandKurus;
        this.bankAccountKurus = bankAccountKurus;
        this.totalBalanceKurus = totalBalanceKurus;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccountBalanceSummary)) {
            return false;
        }
        AccountBalanceSummary o = (AccountBalanceSummary) other;
        if (cashInHandKurus != o.cashInHandKurus) {
            return false;
        }
        if (bankAccountKurus != o.bankAccountKurus) {
            return false;
        }
        return totalBalanceKurus == o.totalBalanceKurus;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order equals compares them, so equal summaries hash alike; three
        // zeros give 0.
        int result = Long.hashCode(cashInHandKurus);
        result = 31 * result + Long.hashCode(bankAccountKurus);
        result = 31 * result + Long.hashCode(totalBalanceKurus);
        return result;
    }

    @Override
    public String toString() {
        return "AccountBalanceSummary(cashInHandKurus=" + cashInHandKurus
                + ", bankAccountKurus=" + bankAccountKurus
                + ", totalBalanceKurus=" + totalBalanceKurus + ")";
    }
}
