/*
 * Holds one flat as an immutable record with value equality: ids, number, floor, owner, tenant,
 * phone, land share, coefficient, opening debt and balance in kuruş, notes, and creation time.
 * displayName chooses the label shown for the flat. equals and toString cover all thirteen fields.
 */
package app.apartment;

public final class Flat
{
    public final long id;
    public final long buildingId;
    public final String no;
    public final String floor;
    public final String ownerName;
    public final String tenantName;
    public final String phone;
    /**
     * Kuruş is a hundredth of a lira, so 150000 represents 1500.00.
     */
    public final long openingDebtKurus;
    public final String notes;
    public final int landShare;
    public final double coefficient;
    public final long balanceKurus;
    public final long createdAt;

    /**
     * Parameter order differs from field order: landShare and coefficient come before
     * openingDebtKurus and notes. Positional callers must follow this order.
     */
    public Flat(long id, long buildingId, String no, String floor, String ownerName, String tenantName, String phone, int landShare, double coefficient, long openingDebtKurus, String notes, long balanceKurus, long createdAt) {
        this.id = id;
        this.buildingId = buildingId;
        this.no = no;
        this.floor = floor;
        this.ownerName = ownerName;
        this.tenantName = tenantName;
        this.phone = phone;
        this.landShare = landShare;
        this.coefficient = coefficient;
        this.openingDebtKurus = openingDebtKurus;
        this.notes = notes;
        this.balanceKurus = balanceKurus;
        this.createdAt = createdAt;
    }

    /**
     * Blank means empty or whitespace only. With tenant "A" and owner "B" it returns "A (Ev
     * Sahibi: B)". With only one non-blank, it returns that name, and with neither it returns the
     * localized empty-flat label.
     */
    public final String displayName() {
        final String kiraci = this.tenantName;

        final boolean boskiraci = kotlin.text.StringsKt.isBlank(kiraci);

        final String malik = this.ownerName;

        if (!boskiraci && !kotlin.text.StringsKt.isBlank(malik)) {
            return kiraci + " (Ev Sahibi: " + malik + ")";
        }

        // Reached when at most one of the two names is non-blank, so the tenant takes precedence
        // over the owner.
        if (!kotlin.text.StringsKt.isBlank(kiraci)) {
            return kiraci;
        }

        if (!kotlin.text.StringsKt.isBlank(malik)) {
            return malik;
        }

        return localization.Localizer.pick("Boş Daire", "Empty Flat");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Flat)) {
            return false;
        } else {
            Flat that = (Flat)other;
            if (this.id != that.id) {
                return false;
            } else if (this.buildingId != that.buildingId) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.no, that.no)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.floor, that.floor)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.ownerName, that.ownerName)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tenantName, that.tenantName)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.phone, that.phone)) {
                return false;
            } else if (this.landShare != that.landShare) {
                return false;
            } else if (Double.compare(this.coefficient, that.coefficient) != 0) {
                return false;
            } else if (this.openingDebtKurus != that.openingDebtKurus) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.notes, that.notes)) {
                return false;
            } else if (this.balanceKurus != that.balanceKurus) {
                return false;
            } else {
                return this.createdAt == that.createdAt;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The hash starts from id times 31, and each later field is mixed in order.
        int result = Long.hashCode(this.id) * 31;
        result = androidx.activity.g_2.b(this.buildingId, result, 31);
        result = androidx.activity.g_2.c(this.no, result, 31);
        result = androidx.activity.g_2.c(this.floor, result, 31);
        result = androidx.activity.g_2.c(this.ownerName, result, 31);
        result = androidx.activity.g_2.c(this.tenantName, result, 31);
        result = androidx.activity.g_2.c(this.phone, result, 31);
        // landShare and coefficient are added inline and then multiplied by 31.
        result = (Integer.hashCode(this.landShare) + result) * 31;
        result = (Double.hashCode(this.coefficient) + result) * 31;
        result = androidx.activity.g_2.b(this.openingDebtKurus, result, 31);
        result = androidx.activity.g_2.c(this.notes, result, 31);
        result = androidx.activity.g_2.b(this.balanceKurus, result, 31);
        // createdAt is added last, without a trailing multiply.
        return Long.hashCode(this.createdAt) + result;
    }

    @Override
    public final String toString() {
        // landShare and coefficient are printed as arsaPayi and katsayi, so anything reading this
        // output must use those labels.
        StringBuilder builder = (new StringBuilder()).append("Flat(id=").append(this.id).append(", buildingId=").append(this.buildingId).append(", no=").append(this.no).append(", floor=").append(this.floor).append(", ownerName=").append(this.ownerName).append(", tenantName=").append(this.tenantName).append(", phone=").append(this.phone).append(", arsaPayi=").append(this.landShare).append(", katsayi=").append(this.coefficient).append(", openingDebtKurus=").append(this.openingDebtKurus).append(", notes=").append(this.notes).append(", balanceKurus=").append(this.balanceKurus).append(", createdAt=").append(this.createdAt);
        return builder.append(")").toString();
    }
}
