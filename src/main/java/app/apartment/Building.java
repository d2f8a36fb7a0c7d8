/*
 * Immutable record of one building: its id, name, address, manager contact, IBAN, a late-fee rate
 * and a creation value. Value equality and hashing span all eight fields, and toString lists them
 * in declaration order.
 */
package app.apartment;

import java.util.Objects;

public final class Building {
    public final long buildingId;

    public final String name;

    public final String address;

    public final String managerName;

    public final String managerPhone;

    public final String iban;

    public final double lateFeeRate;

    public final long createdAt;

    /**
     * Stores each argument unchanged; no value is validated, trimmed or defaulted.
     */
    public Building(long buildingId, String name, String address, String managerName,
            String managerPhone, String iban, double lateFeeRate, long createdAt) {
        this.buildingId = buildingId;
        this.name = name;
        this.address = address;
        this.managerName = managerName;
        this.managerPhone = managerPhone;
        this.iban = iban;
        this.lateFeeRate = lateFeeRate;
        this.createdAt = createdAt;
    }

    /**
     * Prints buildingId under the label id; a null string field appears as the text null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("Building(id=");
        sb.append(this.buildingId);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", address=");
        sb.append(this.address);
        sb.append(", managerName=");
        sb.append(this.managerName);
        sb.append(", managerPhone=");
        sb.append(this.managerPhone);
        sb.append(", iban=");
        sb.append(this.iban);
        sb.append(", lateFeeRate=");
        sb.append(this.lateFeeRate);
        sb.append(", createdAt=");
        sb.append(this.createdAt);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Each of the five String fields must be non-null here, since their hashCode is called
     * directly, although equals accepts nulls through Objects.equals.
     */
    public int hashCode() {
        int result = Long.hashCode(this.buildingId);
        result = 31 * result + this.name.hashCode();
        result = 31 * result + this.address.hashCode();
        result = 31 * result + this.managerName.hashCode();
        result = 31 * result + this.managerPhone.hashCode();
        result = 31 * result + this.iban.hashCode();
        result = 31 * result + Double.hashCode(this.lateFeeRate);
        result = 31 * result + Long.hashCode(this.createdAt);
        return result;
    }

    /**
     * Compares the same eight fields that hashCode mixes, stopping at the first difference.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Building)) {
            return false;
        }
        Building p = (Building) other;
        if (this.buildingId != p.buildingId) {
            return false;
        }
        if (!Objects.equals(this.name, p.name)) {
            return false;
        }
        if (!Objects.equals(this.address, p.address)) {
            return false;
        }
        if (!Objects.equals(this.managerName, p.managerName)) {
            return false;
        }
        if (!Objects.equals(this.managerPhone, p.managerPhone)) {
            return false;
        }
        if (!Objects.equals(this.iban, p.iban)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode, so buildings that compare equal also hash equal.
        if (Double.compare(this.lateFeeRate, p.lateFeeRate) != 0) {
            return false;
        }
        return this.createdAt == p.createdAt;
    }
}
