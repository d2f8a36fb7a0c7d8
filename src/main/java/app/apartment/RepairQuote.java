/*
 * Immutable record of one company's quote for a repair: a repairId, the amount in kuruş, notes, a
 * file path, a selection flag and a date. Equals, hashCode and toString all cover the eight fields
 * in declaration order.
 */
package app.apartment;

import java.util.Objects;

/**
 * One supplier quote for a repair.
 */
public final class RepairQuote {
    public final long id;

    public final long repairId;

    public final String companyName;

    /** Quote amount in kuruş. */
    public final long amountKurus;

    public final String notes;

    public final String filePath;

    /**
     * A stored flag only; this class holds no rule about how many quotes for one repair may carry
     * it.
     */
    public final boolean isSelected;

    public final long date;

    /**
     * Arguments map one to one onto fields in declaration order, with no validation; a negative or
     * zero amount is stored as is.
     */
    public RepairQuote(
            long id,
            long repairId,
            String companyName,
            long amountKurus,
            String notes,
            String filePath,
            boolean isSelected,
            long date) {
        this.id = id;
        this.repairId = repairId;
        this.companyName = companyName;
        this.amountKurus = amountKurus;
        this.notes = notes;
        this.filePath = filePath;
        this.isSelected = isSelected;
        this.date = date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RepairQuote)) return false;
        // Returns false at the first differing field, comparing Strings with Objects.equals so
        // nulls are tolerated.
        RepairQuote that = (RepairQuote) o;
        if (id != that.id) return false;
        if (repairId != that.repairId) return false;
        if (!Objects.equals(companyName, that.companyName)) return false;
        if (amountKurus != that.amountKurus) return false;
        if (!Objects.equals(notes, that.notes)) return false;
        if (!Objects.equals(filePath, that.filePath)) return false;
        if (isSelected != that.isSelected) return false;
        return date == that.date;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(id);
        result = 31 * result + Long.hashCode(repairId);
        // companyName, notes and filePath must be non-null here, since their hashCode is called
        // directly.
        result = 31 * result + companyName.hashCode();
        result = 31 * result + Long.hashCode(amountKurus);
        result = 31 * result + notes.hashCode();
        result = 31 * result + filePath.hashCode();
        // Boolean.hashCode contributes 1231 for true and 1237 for false.
        result = 31 * result + Boolean.hashCode(isSelected);
        result = 31 * result + Long.hashCode(date);
        return result;
    }

    @Override
    public String toString() {
        return "RepairQuote("
                + "id=" + id
                + ", repairId=" + repairId
                + ", companyName=" + companyName
                + ", amountKurus=" + amountKurus
                + ", notes=" + notes
                + ", filePath=" + filePath
                + ", isSelected=" + isSelected
                + ", date=" + date
                + ")";
    }
}
