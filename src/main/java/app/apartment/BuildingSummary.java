/*
 * Immutable snapshot of one building's dashboard figures: flat counts, receivables, three cash
 * figures, this month's expenses, and repair and fixture counts. Every value is stored as given;
 * equals, hashCode and toString each walk all nine fields in declaration order.
 */
package app.apartment;

/**
 * Dashboard totals for one building. Amounts are in kuruş.
 */
public final class BuildingSummary {
    public final int totalFlats;
    /**
     * A count, not an amount; nothing here bounds it by totalFlats.
     */
    public final int flatsWithDebtCount;
    public final long totalReceivablesKurus;
    /**
     * Held independently of cashInHandKurus and bankAccountKurus; no code here makes it their sum.
     */
    public final long cashBalanceKurus;
    public final long cashInHandKurus;
    public final long bankAccountKurus;
    /**
     * Amount in kuruş; which month counts as current is decided by whoever builds the summary.
     */
    public final long currentMonthExpensesKurus;
    public final int activeRepairsCount;
    public final int fixturesDueServiceCount;

    /**
     * The nine positional arguments (four int and five long) follow field order exactly, so
     * swapping two of the same type compiles without error.
     */
    public BuildingSummary(int totalFlats, int flatsWithDebtCount,
            long totalReceivablesKurus, long cashBalanceKurus,
            long cashInHandKurus, long bankAccountKurus,
            long currentMonthExpensesKurus, int activeRepairsCount,
            int fixturesDueServiceCount) {
        this.totalFlats = totalFlats;
        this.flatsWithDebtCount = flatsWithDebtCount;
        this.totalReceivablesKurus = totalReceivablesKurus;
        this.cashBalanceKurus = cashBalanceKurus;
        this.cashInHandKurus = cashInHandKurus;
        this.bankAccountKurus = bankAccountKurus;
        this.currentMonthExpensesKurus = currentMonthExpensesKurus;
        this.activeRepairsCount = activeRepairsCount;
        this.fixturesDueServiceCount = fixturesDueServiceCount;
    }

    /**
     * Checks the fields one at a time and returns false at the first mismatch; all are primitives,
     * so no null handling is needed.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BuildingSummary)) {
            return false;
        }
        BuildingSummary o = (BuildingSummary) other;
        if (totalFlats != o.totalFlats) {
            return false;
        }
        if (flatsWithDebtCount != o.flatsWithDebtCount) {
            return false;
        }
        if (totalReceivablesKurus != o.totalReceivablesKurus) {
            return false;
        }
        if (cashBalanceKurus != o.cashBalanceKurus) {
            return false;
        }
        if (cashInHandKurus != o.cashInHandKurus) {
            return false;
        }
        if (bankAccountKurus != o.bankAccountKurus) {
            return false;
        }
        if (currentMonthExpensesKurus != o.currentMonthExpensesKurus) {
            return false;
        }
        if (activeRepairsCount != o.activeRepairsCount) {
            return false;
        }
        return fixturesDueServiceCount == o.fixturesDueServiceCount;
    }

    @Override
    public int hashCode() {
        // Widens ints with Integer.hashCode and longs with Long.hashCode, folding by 31 in the
        // order equals checks; an all-zero summary hashes to 0.
        int result = Integer.hashCode(totalFlats);
        result = 31 * result + Integer.hashCode(flatsWithDebtCount);
        result = 31 * result + Long.hashCode(totalReceivablesKurus);
        result = 31 * result + Long.hashCode(cashBalanceKurus);
        result = 31 * result + Long.hashCode(cashInHandKurus);
        result = 31 * result + Long.hashCode(bankAccountKurus);
        result = 31 * result + Long.hashCode(currentMonthExpensesKurus);
        result = 31 * result + Integer.hashCode(activeRepairsCount);
        result = 31 * result + Integer.hashCode(fixturesDueServiceCount);
        return result;
    }

    @Override
    public String toString() {
        // Field names are printed verbatim, with amounts as raw kuruş integers, not formatted
        // currency.
        return "BuildingSummary(totalFlats=" + totalFlats
                + ", flatsWithDebtCount=" + flatsWithDebtCount
                + ", totalReceivablesKurus=" + totalReceivablesKurus
                + ", cashBalanceKurus=" + cashBalanceKurus
                + ", cashInHandKurus=" + cashInHandKurus
                + ", bankAccountKurus=" + bankAccountKurus
                + ", currentMonthExpensesKurus=" + currentMonthExpensesKurus
                + ", activeRepairsCount=" + activeRepairsCount
                + ", fixturesDueServiceCount=" + fixturesDueServiceCount + ")";
    }
}
