/*
 * Holds one flat's account statement as an immutable value: the flat, its entries, and debit,
 * credit and closing-balance totals in kuruş. equals compares all five fields, and hashCode and
 * toString use the same fields in the same order.
 */
package app.apartment;

import java.util.ArrayList;

public final class FlatStatement {
    public final Flat flat;
    /**
     * A raw list held by reference. Changing it after construction changes this object's equals
     * and hashCode results.
     */
    public final ArrayList entries;
    public final long totalDebitsKurus;
    public final long totalCreditsKurus;
    /**
     * Stored as given. Nothing here checks it against the debit and credit totals.
     */
    public final long closingBalanceKurus;

    public FlatStatement(Flat flat, ArrayList entries, long totalDebitsKurus, long totalCreditsKurus, long closingBalanceKurus) {
        this.flat = flat;
        this.entries = entries;
        this.totalDebitsKurus = totalDebitsKurus;
        this.totalCreditsKurus = totalCreditsKurus;
        this.closingBalanceKurus = closingBalanceKurus;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-circuits to true. A null or a non-FlatStatement returns false.
        if (this != other) {
            if (other instanceof FlatStatement) {
                FlatStatement that = (FlatStatement)other;
                if (!this.flat.equals(that.flat) || !this.entries.equals(that.entries) || this.totalDebitsKurus != that.totalDebitsKurus || this.totalCreditsKurus != that.totalCreditsKurus || this.closingBalanceKurus != that.closingBalanceKurus) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the flat, entries and the three totals in field order, multiplying by 31
        // between steps.
        int result = this.flat.hashCode() * 31;
        result = (result + this.entries.hashCode()) * 31;
        long value = this.totalDebitsKurus;
        result = (result + Long.hashCode(value)) * 31;
        value = this.totalCreditsKurus;
        result = (result + Long.hashCode(value)) * 31;
        value = this.closingBalanceKurus;
        return result + Long.hashCode(value);
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder()).append("FlatStatement(flat=").append(this.flat).append(", entries=").append(this.entries).append(", totalDebitsKurus=").append(this.totalDebitsKurus).append(", totalCreditsKurus=").append(this.totalCreditsKurus).append(", closingBalanceKurus=").append(this.closingBalanceKurus);
        return builder.append(")").toString();
    }
}
