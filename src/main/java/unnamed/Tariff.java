/*
 * Parses a slash-separated tariff string into pricing fields and reports whether any time or
 * distance price is set. Field 1 selects the mode. "f" keeps only the minimal cost, waiting and
 * standstill values. "m" reads time pricing from fields 3 and 4. Any other mode reads distance
 * pricing from fields 3 and 4 and time pricing from fields 11 and 12. A parse error is logged and
 * leaves every field at zero, because all parsing runs before any field is set.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;
import timber.log.Timber;

public final class Tariff {
    public long minimalCost;
    public long standstillMaxSpeed;
    public long standstillPrice;
    public long townKmPrice;
    public long standstillIncluded;
    public long townKmIncluded;
    public long suburbKmPrice;
    public long waitIncluded;
    public long waitPrice;
    public long suburbKmIncluded;
    public long minutesPrice;
    public long firstKmIncluded;
    public long minutesIncluded;

    public Tariff(String tariff) {
        String[] delimiters = {"/"};
        List fields = StringsKt.split(tariff, delimiters, false, 0);
        // Slot 0 is never written, because the loop starts at field 2.
        long[] values = new long[14];
        try {
            int size = fields.size();
            // Capping at 15 keeps i - 1 within the 14-slot array, and extra fields are ignored.
            // Field i lands in values[i - 1], so field 2 becomes minimalCost; missing trailing
            // fields stay 0.
            if (size > 15) {
                size = 15;
            }
            for (int i = 2; i < size; i++) {
                values[i - 1] = Long.parseLong((String) fields.get(i));
            }
            boolean perMinute = Objects.equals(fields.get(1), "m");
            this.minimalCost = values[1];
            // Flat mode zeroes all time and distance pricing and keeps only the minimal cost,
            // waiting and standstill values.
            if (Objects.equals(fields.get(1), "f")) {
                this.minutesIncluded = 0L;
                this.minutesPrice = 0L;
                this.townKmIncluded = 0L;
                this.townKmPrice = 0L;
                this.waitIncluded = values[4];
                this.waitPrice = values[5];
                this.suburbKmIncluded = 0L;
                this.suburbKmPrice = 0L;
                this.firstKmIncluded = 0L;
                this.standstillIncluded = values[7];
                this.standstillPrice = values[8];
                this.standstillMaxSpeed = values[9];
                return;
            }
            // For example, "x/m/100/5/20" gives minimalCost 100, minutesIncluded 5, minutesPrice
            // 20 and zero town-km values.
            this.minutesIncluded = perMinute ? values[2] : values[10];
            this.minutesPrice = perMinute ? values[3] : values[11];
            this.townKmIncluded = perMinute ? 0L : values[2];
            this.townKmPrice = perMinute ? 0L : values[3];
            this.waitIncluded = values[4];
            this.waitPrice = values[5];
            this.suburbKmPrice = values[6];
            this.standstillIncluded = values[7];
            // standstillPrice is kept only when minutesPrice is 0; with a nonzero minute price it
            // is forced to 0.
            this.standstillPrice = this.minutesPrice == 0 ? values[8] : 0L;
            this.standstillMaxSpeed = values[9];
            this.suburbKmIncluded = values[12];
            this.firstKmIncluded = values[13];
        } catch (Exception e) {
            Timber.w("parsing tariff '%s' failed: %s", tariff, e.toString());
        }
    }

    /**
     * Goes through the float's decimal string, so the float's printed digits are used rather than
     * its exact binary value. It then divides by 1000 and rounds half up to a whole number; for
     * example, 2500.0f becomes 2.5000 and then 3.
     */
    public static BigDecimal toDecimal(float f) {
        return new BigDecimal(String.valueOf(f)).movePointLeft(3).setScale(0, RoundingMode.HALF_UP);
    }

    /**
     * Minimal cost, waiting and standstill prices are ignored here.
     */
    public final boolean isFree() {
        return this.minutesPrice == 0 && this.townKmPrice == 0 && this.suburbKmPrice == 0;
    }

    @Override
    public final String toString() {
        return "Tariff{minimalCost=" + this.minimalCost + ", waitIncluded=" + this.waitIncluded + ", waitPrice=" + this.waitPrice + ", minutesIncluded=" + this.minutesIncluded + ", minutesPrice=" + this.minutesPrice + ", townKmIncluded=" + this.townKmIncluded + ", townKmPrice=" + this.townKmPrice + ", suburbKmIncluded=" + this.suburbKmIncluded + ", suburbKmPrice=" + this.suburbKmPrice + ", firstKmIncluded=" + this.firstKmIncluded + ", standstillIncluded=" + this.standstillIncluded + ", standstillPrice=" + this.standstillPrice + ", standstillMaxSpeed=" + this.standstillMaxSpeed + "}";
    }
}
