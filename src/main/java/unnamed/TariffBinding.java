/*
 * Holds the tariff dialog's root layout and its text views, one final field per view, set once by
 * the constructor and never reassigned. Most values come in pairs, a value view and its label
 * view, so code that fills a row has both at hand. The type and the two wait views stand alone
 * without labels.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of the tariff dialog (dialog_tariff), in the order TariffBindingInitializer looks them
 * up.
 */
public final class TariffBinding {
    public final LinearLayout root;
    /**
     * The first pair; each following name with a Label suffix is the label of the field just
     * before it.
     */
    public final TextView tvTariffFirstKmIncluded;
    public final TextView tvTariffFirstKmIncludedLabel;
    public final TextView tvTariffKmIncluded;
    public final TextView tvTariffKmIncludedLabel;
    public final TextView tvTariffKmPrice;
    public final TextView tvTariffKmPriceLabel;
    public final TextView tvTariffMinimalCost;
    public final TextView tvTariffMinimalCostLabel;
    public final TextView tvTariffMinutesIncluded;
    public final TextView tvTariffMinutesIncludedLabel;
    public final TextView tvTariffMinutesPrice;
    public final TextView tvTariffMinutesPriceLabel;
    public final TextView tvTariffStandstillIncluded;
    public final TextView tvTariffStandstillIncludedLabel;
    public final TextView tvTariffStandstillPrice;
    public final TextView tvTariffStandstillPriceLabel;
    public final TextView tvTariffSuburbIncluded;
    public final TextView tvTariffSuburbIncludedLabel;
    public final TextView tvTariffSuburbPrice;
    public final TextView tvTariffSuburbPriceLabel;
    /**
     * The tariff type has no label field, unlike the pairs above it.
     */
    public final TextView tvTariffType;
    /**
     * The wait included and wait price views are the only values with no label field, so filling
     * them touches one view each.
     */
    public final TextView tvTariffWaitIncluded;
    public final TextView tvTariffWaitPrice;

    /**
     * Every parameter after root is a TextView, so the compiler cannot catch two swapped
     * arguments; the order must match the one TariffBindingInitializer passes, or values land in
     * the wrong rows.
     */
    public TariffBinding(LinearLayout root, TextView tvTariffFirstKmIncluded, TextView tvTariffFirstKmIncludedLabel, TextView tvTariffKmIncluded, TextView tvTariffKmIncludedLabel, TextView tvTariffKmPrice, TextView tvTariffKmPriceLabel, TextView tvTariffMinimalCost, TextView tvTariffMinimalCostLabel, TextView tvTariffMinutesIncluded, TextView tvTariffMinutesIncludedLabel, TextView tvTariffMinutesPrice, TextView tvTariffMinutesPriceLabel, TextView tvTariffStandstillIncluded, TextView tvTariffStandstillIncludedLabel, TextView tvTariffStandstillPrice, TextView tvTariffStandstillPriceLabel, TextView tvTariffSuburbIncluded, TextView tvTariffSuburbIncludedLabel, TextView tvTariffSuburbPrice, TextView tvTariffSuburbPriceLabel, TextView tvTariffType, TextView tvTariffWaitIncluded, TextView tvTariffWaitPrice) {
        this.root = root;
        this.tvTariffFirstKmIncluded = tvTariffFirstKmIncluded;
        this.tvTariffFirstKmIncludedLabel = tvTariffFirstKmIncludedLabel;
        this.tvTariffKmIncluded = tvTariffKmIncluded;
        this.tvTariffKmIncludedLabel = tvTariffKmIncludedLabel;
        this.tvTariffKmPrice = tvTariffKmPrice;
        this.tvTariffKmPriceLabel = tvTariffKmPriceLabel;
        this.tvTariffMinimalCost = tvTariffMinimalCost;
        this.tvTariffMinimalCostLabel = tvTariffMinimalCostLabel;
        this.tvTariffMinutesIncluded = tvTariffMinutesIncluded;
        this.tvTariffMinutesIncludedLabel = tvTariffMinutesIncludedLabel;
        this.tvTariffMinutesPrice = tvTariffMinutesPrice;
        this.tvTariffMinutesPriceLabel = tvTariffMinutesPriceLabel;
        this.tvTariffStandstillIncluded = tvTariffStandstillIncluded;
        this.tvTariffStandstillIncludedLabel = tvTariffStandstillIncludedLabel;
        this.tvTariffStandstillPrice = tvTariffStandstillPrice;
        this.tvTariffStandstillPriceLabel = tvTariffStandstillPriceLabel;
        this.tvTariffSuburbIncluded = tvTariffSuburbIncluded;
        this.tvTariffSuburbIncludedLabel = tvTariffSuburbIncludedLabel;
        this.tvTariffSuburbPrice = tvTariffSuburbPrice;
        this.tvTariffSuburbPriceLabel = tvTariffSuburbPriceLabel;
        this.tvTariffType = tvTariffType;
        this.tvTariffWaitIncluded = tvTariffWaitIncluded;
        this.tvTariffWaitPrice = tvTariffWaitPrice;
    }
}
