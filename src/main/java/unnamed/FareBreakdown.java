/*
 * Holds one immutable snapshot of a fare's parts: minute counts and money amounts as longs,
 * distances as BigDecimal, a list of extra services, and two transient extras, the standstill
 * start and the pay type. The constructor stores each argument as given, the getters expose most
 * of them, and toString prints every field in declaration order. No arithmetic happens here, so
 * totalCost and finalCost are whatever the caller computed.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

public final class FareBreakdown {

    /**
     * Money amounts are plain longs with no unit or currency kept here. Nothing checks that they
     * are non-negative or that the parts add up to totalCost.
     */
    private final long minimalCost;
    private final long waitMinutes;
    private final long waitCost;
    private final long rideMinutes;
    private final long rideMinutesTaxed;
    private final long minutesCost;
    /**
     * Distances stay BigDecimal so fractional kilometres keep their exact scale. Any of them may
     * be null, because the constructor does not check.
     */
    private final BigDecimal distKm;
    private final BigDecimal distKmTaxed;
    private final BigDecimal distKmTaxedNight;
    private final BigDecimal distKmConsumed;
    private final long distCost;
    private final BigDecimal suburbKm;
    private final BigDecimal suburbKmTaxed;
    private final BigDecimal suburbKmTaxedNight;
    private final BigDecimal suburbKmConsumed;
    private final long suburbCost;
    private final long standstillMinutes;
    private final long standstillMinutesTaxed;
    private final long standstillCost;
    /**
     * Stored by reference, so later changes to the caller's list show through getExtraServices and
     * toString.
     */
    private final List<OrderRequest> extraServices;
    private final long extraServicesCost;
    private final long totalCost;
    private final long discountAmount;
    private final long bonusesUsed;
    private final long finalCost;
    /**
     * These two are marked transient, so serializers that honor the modifier leave them out.
     * Unlike the other fields they are public and read directly, with no getter.
     */
    public final transient long standstillStarted;
    public final transient PayType payType;

    public FareBreakdown(
            long minimalCost,
            long waitMinutes,
            long waitCost,
            long rideMinutes,
            long rideMinutesTaxed,
            long minutesCost,
            BigDecimal distKm,
            BigDecimal distKmTaxed,
            BigDecimal distKmTaxedNight,
            BigDecimal distKmConsumed,
            long distCost,
            BigDecimal suburbKm,
            BigDecimal suburbKmTaxed,
            BigDecimal suburbKmTaxedNight,
            BigDecimal suburbKmConsumed,
            long suburbCost,
            long standstillMinutes,
            long standstillMinutesTaxed,
            long standstillCost,
            List<OrderRequest> extraServices,
            long extraServicesCost,
            long totalCost,
            long discountAmount,
            long bonusesUsed,
            long finalCost,
            long standstillStarted,
            PayType payType
    ) {
        // There is no validation or copying: nulls, negative values and totals that don't match
        // are all kept exactly as passed.
        this.minimalCost = minimalCost;
        this.waitMinutes = waitMinutes;
        this.waitCost = waitCost;
        this.rideMinutes = rideMinutes;
        this.rideMinutesTaxed = rideMinutesTaxed;
        this.minutesCost = minutesCost;
        this.distKm = distKm;
        this.distKmTaxed = distKmTaxed;
        this.distKmTaxedNight = distKmTaxedNight;
        this.distKmConsumed = distKmConsumed;
        this.distCost = distCost;
        this.suburbKm = suburbKm;
        this.suburbKmTaxed = suburbKmTaxed;
        this.suburbKmTaxedNight = suburbKmTaxedNight;
        this.suburbKmConsumed = suburbKmConsumed;
        this.suburbCost = suburbCost;
        this.standstillMinutes = standstillMinutes;
        this.standstillMinutesTaxed = standstillMinutesTaxed;
        this.standstillCost = standstillCost;
        this.extraServices = extraServices;
        this.extraServicesCost = extraServicesCost;
        this.totalCost = totalCost;
        this.discountAmount = discountAmount;
        this.bonusesUsed = bonusesUsed;
        this.finalCost = finalCost;
        this.standstillStarted = standstillStarted;
        this.payType = payType;
    }

    public final long getBonusesUsed() {
        return this.bonusesUsed;
    }

    public final long getDiscountAmount() {
        return this.discountAmount;
    }

    public final long getDistCost() {
        return this.distCost;
    }

    /**
     * Returns the stored BigDecimal itself, which callers cannot change because BigDecimal is
     * immutable.
     */
    public final BigDecimal getDistKm() {
        return this.distKm;
    }

    public final BigDecimal getDistKmTaxed() {
        return this.distKmTaxed;
    }

    public final List<OrderRequest> getExtraServices() {
        // A null list is swapped for Collections.emptyList(), so callers can iterate without a
        // null check. That fallback is immutable, so adding to it throws
        // UnsupportedOperationException. A non-null list comes back as the same mutable reference.
        List<OrderRequest> list = this.extraServices;
        if (list == null) {
            list = Collections.emptyList();
        }
        return list;
    }

    public final long getExtraServicesCost() {
        return this.extraServicesCost;
    }

    public final long getFinalCost() {
        return this.finalCost;
    }

    public final long getMinimalCost() {
        return this.minimalCost;
    }

    public final long getMinutesCost() {
        return this.minutesCost;
    }

    public final long getRideMinutes() {
        return this.rideMinutes;
    }

    public final long getRideMinutesTaxed() {
        return this.rideMinutesTaxed;
    }

    public final long getStandstillCost() {
        return this.standstillCost;
    }

    public final long getStandstillMinutesTaxed() {
        return this.standstillMinutesTaxed;
    }

    public final long getSuburbCost() {
        return this.suburbCost;
    }

    public final BigDecimal getSuburbKmTaxed() {
        return this.suburbKmTaxed;
    }

    public final long getTotalCost() {
        return this.totalCost;
    }

    public final long getWaitCost() {
        return this.waitCost;
    }

    public final long getWaitMinutes() {
        return this.waitMinutes;
    }

    @Override
    public final String toString() {
        // Builds a brace-wrapped name=value list with no class name, e.g. {minimalCost=100,
        // waitMinutes=3, ...}. BigDecimal values print through their own toString, and null fields
        // print as null.
        StringBuilder sb = new StringBuilder("{");
        sb.append("minimalCost=");
        sb.append(this.minimalCost);
        sb.append(", ");
        sb.append("waitMinutes=");
        sb.append(this.waitMinutes);
        sb.append(", ");
        sb.append("waitCost=");
        sb.append(this.waitCost);
        sb.append(", ");
        sb.append("rideMinutes=");
        sb.append(this.rideMinutes);
        sb.append(", ");
        sb.append("rideMinutesTaxed=");
        sb.append(this.rideMinutesTaxed);
        sb.append(", ");
        sb.append("minutesCost=");
        sb.append(this.minutesCost);
        sb.append(", ");
        sb.append("distKm=");
        sb.append(this.distKm);
        sb.append(", ");
        sb.append("distKmTaxed=");
        sb.append(this.distKmTaxed);
        sb.append(", ");
        sb.append("distKmTaxedNight=");
        sb.append(this.distKmTaxedNight);
        sb.append(", ");
        sb.append("distKmConsumed=");
        sb.append(this.distKmConsumed);
        sb.append(", ");
        sb.append("distCost=");
        sb.append(this.distCost);
        sb.append(", ");
        sb.append("suburbKm=");
        sb.append(this.suburbKm);
        sb.append(", ");
        sb.append("suburbKmTaxed=");
        sb.append(this.suburbKmTaxed);
        sb.append(", ");
        sb.append("suburbKmTaxedNight=");
        sb.append(this.suburbKmTaxedNight);
        sb.append(", ");
        sb.append("suburbKmConsumed=");
        sb.append(this.suburbKmConsumed);
        sb.append(", ");
        sb.append("suburbCost=");
        sb.append(this.suburbCost);
        sb.append(", ");
        sb.append("standstillMinutes=");
        sb.append(this.standstillMinutes);
        sb.append(", ");
        sb.append("standstillMinutesTaxed=");
        sb.append(this.standstillMinutesTaxed);
        sb.append(", ");
        sb.append("standstillCost=");
        sb.append(this.standstillCost);
        sb.append(", ");
        sb.append("extraServices=");
        // The raw field is printed, so a null list shows as null here even though getExtraServices
        // returns an empty list.
        sb.append(this.extraServices);
        sb.append(", ");
        sb.append("extraServicesCost=");
        sb.append(this.extraServicesCost);
        sb.append(", ");
        sb.append("totalCost=");
        sb.append(this.totalCost);
        sb.append(", ");
        sb.append("discountAmount=");
        sb.append(this.discountAmount);
        sb.append(", ");
        sb.append("bonusesUsed=");
        sb.append(this.bonusesUsed);
        sb.append(", ");
        sb.append("finalCost=");
        sb.append(this.finalCost);
        sb.append(", ");
        sb.append("standstillStarted=");
        // Zero means not set and prints as just 0. Any other value, such as 5000, prints as the
        // number followed by DateFormatter.formatFullDate's output in angle brackets, e.g. 5000
        // <...>.
        if (this.standstillStarted == 0L) {
            sb.append("0");
        } else {
            sb.append(this.standstillStarted);
            sb.append(" <");
            sb.append(DateFormatter.formatFullDate(this.standstillStarted));
            sb.append('>');
        }
        sb.append(", ");
        sb.append("payType=");
        // Relies on the pay type's own toString and prints null when it is unset.
        sb.append(this.payType);
        sb.append('}');
        return sb.toString();
    }
}
