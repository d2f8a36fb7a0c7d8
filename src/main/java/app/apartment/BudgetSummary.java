/*
 * Holds one year's budget figures: annual and monthly totals and an estimated per-flat monthly
 * share, all in kuruş, plus a raw item list. Equality, hashing and toString cover all five fields,
 * with the list handled through its own equals, hashCode and toString.
 */
package app.apartment;

import java.util.ArrayList;

public final class BudgetSummary {
    public final long estimatedMonthlyPerFlatKurus;
    public final long totalAnnualKurus;
    public final long totalMonthlyKurus;
    public final int year;
    /**
     * Raw list stored by reference, so changing it afterwards changes this object's equality and
     * hash; it must be non-null for equals and hashCode.
     */
    public final ArrayList items;

    /**
     * The items list comes before the per-flat estimate, which differs from the field order; no
     * total is derived or checked here.
     */
    public BudgetSummary(int year, long totalAnnualKurus, long totalMonthlyKurus,
                         ArrayList items, long estimatedMonthlyPerFlatKurus) {
        this.year = year;
        this.totalAnnualKurus = totalAnnualKurus;
        this.totalMonthlyKurus = totalMonthlyKurus;
        this.items = items;
        this.estimatedMonthlyPerFlatKurus = estimatedMonthlyPerFlatKurus;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BudgetSummary)) return false;
        BudgetSummary rhs = (BudgetSummary) obj;
        if (year != rhs.year) return false;
        if (totalAnnualKurus != rhs.totalAnnualKurus) return false;
        if (totalMonthlyKurus != rhs.totalMonthlyKurus) return false;
        if (!items.equals(rhs.items)) return false;
        if (estimatedMonthlyPerFlatKurus != rhs.estimatedMonthlyPerFlatKurus) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(year);
        result = 31 * result + Long.hashCode(totalAnnualKurus);
        result = 31 * result + Long.hashCode(totalMonthlyKurus);
        result = 31 * result + items.hashCode();
        result = 31 * result + Long.hashCode(estimatedMonthlyPerFlatKurus);
        return result;
    }

    @Override
    public String toString() {
        return "BudgetSummary(year=" + year + ", totalAnnualKurus=" + totalAnnualKurus
                + ", totalMonthlyKurus=" + totalMonthlyKurus + ", items=" + items
                + ", estimatedMonthlyPerFlatKurus=" + estimatedMonthlyPerFlatKurus + ")";
    }
}
