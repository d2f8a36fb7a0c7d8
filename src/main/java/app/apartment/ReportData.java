/*
 * Immutable snapshot of audit-report figures for one building and period: names, a report
 * timestamp, money totals held as longs, and flat counts. Nothing is derived here, so totals such
 * as balance or receivables must be computed before construction. equals and hashCode cover all
 * twelve fields. toString labels its output AuditorReport rather than ReportData, which matters
 * when searching logs.
 */
package app.apartment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Denetim Raporu verilerini tek bir kutuda toplar.
 */
public final class ReportData {
    /**
     * All Kurus fields are whole-number longs, so amounts carry no fractional part inside this
     * type.
     */
    public final long bankAccountKurus;
    public final String buildingName;
    public final int flatsInDebtCount;
    public final String managerName;
    public final String periodName;
    public final long reportDateMs;
    public final long totalBalanceKurus;
    public final long totalCollectedKurus;
    public final int totalFlats;
    public final long totalReceivablesKurus;
    public final long totalExpensesPaidKurus;
    public final long cashInHandKurus;

    /**
     * After periodName come six long money totals in a row, then two ints. Any swap among the
     * totals compiles and silently misplaces amounts, and the same holds for totalFlats and
     * flatsInDebtCount.
     */
    public ReportData(String buildingName, String managerName, long reportDateMs, String periodName, long totalCollectedKurus, long totalExpensesPaidKurus, long cashInHandKurus, long bankAccountKurus, long totalBalanceKurus, long totalReceivablesKurus, int totalFlats, int flatsInDebtCount) {
        this.buildingName = buildingName;
        this.managerName = managerName;
        this.reportDateMs = reportDateMs;
        this.periodName = periodName;
        this.totalCollectedKurus = totalCollectedKurus;
        this.totalExpensesPaidKurus = totalExpensesPaidKurus;
        this.cashInHandKurus = cashInHandKurus;
        this.bankAccountKurus = bankAccountKurus;
        this.totalBalanceKurus = totalBalanceKurus;
        this.totalReceivablesKurus = totalReceivablesKurus;
        this.totalFlats = totalFlats;
        this.flatsInDebtCount = flatsInDebtCount;
    }

    /**
     * There is no id field, so two reports are equal only by content: the same names, timestamp,
     * period, all six totals and both counts.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReportData)) {
            return false;
        }
        ReportData other = (ReportData) obj;
        if (!Intrinsics.areEqual(this.buildingName, other.buildingName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.managerName, other.managerName)) {
            return false;
        }
        if (this.reportDateMs != other.reportDateMs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.periodName, other.periodName)) {
            return false;
        }
        if (this.totalCollectedKurus != other.totalCollectedKurus) {
            return false;
        }
        if (this.totalExpensesPaidKurus != other.totalExpensesPaidKurus) {
            return false;
        }
        if (this.cashInHandKurus != other.cashInHandKurus) {
            return false;
        }
        if (this.bankAccountKurus != other.bankAccountKurus) {
            return false;
        }
        if (this.totalBalanceKurus != other.totalBalanceKurus) {
            return false;
        }
        if (this.totalReceivablesKurus != other.totalReceivablesKurus) {
            return false;
        }
        if (this.totalFlats != other.totalFlats) {
            return false;
        }
        if (this.flatsInDebtCount != other.flatsInDebtCount) {
            return false;
        }
        return true;
    }

    /**
     * Starts from buildingName rather than an id and folds with 31 in field order. buildingName
     * hash b and managerName hash m give b*31 + m before reportDateMs is added. buildingName,
     * managerName and periodName must be non-null here.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.flatsInDebtCount) + ((Integer.hashCode(this.totalFlats) + ((Long.hashCode(this.totalReceivablesKurus) + ((Long.hashCode(this.totalBalanceKurus) + ((Long.hashCode(this.bankAccountKurus) + ((Long.hashCode(this.cashInHandKurus) + ((Long.hashCode(this.totalExpensesPaidKurus) + ((Long.hashCode(this.totalCollectedKurus) + ((this.periodName.hashCode() + ((Long.hashCode(this.reportDateMs) + ((this.managerName.hashCode() + (this.buildingName.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "AuditorReport(buildingName=" + this.buildingName + ", managerName=" + this.managerName + ", reportDateMs=" + this.reportDateMs + ", periodName=" + this.periodName + ", totalCollectedKurus=" + this.totalCollectedKurus + ", totalExpensesPaidKurus=" + this.totalExpensesPaidKurus + ", cashInHandKurus=" + this.cashInHandKurus + ", bankAccountKurus=" + this.bankAccountKurus + ", totalBalanceKurus=" + this.totalBalanceKurus + ", totalReceivablesKurus=" + this.totalReceivablesKurus + ", totalFlats=" + this.totalFlats + ", flatsInDebtCount=" + this.flatsInDebtCount + ")";
    }
}
