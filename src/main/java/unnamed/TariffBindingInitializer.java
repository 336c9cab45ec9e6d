package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dorrania.multipassme.R;

/**
 * Builds the tariff dialog binding by inflating the layout and checking that every required child
 * view exists.
 */
public final class TariffBindingInitializer extends Lambda<Object> implements Function0<Object> {
    public final TariffDialogFragment fragment;

    public TariffBindingInitializer(TariffDialogFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // The fragment caches its inflater, so the first lookup creates and stores one and later
        // calls reuse it.
        TariffDialogFragment fragment = this.fragment;
        LayoutInflater layoutInflater = fragment.getLayoutInflater();
        // The layout is inflated with no parent and is not attached, because the root view is
        // handed to the dialog afterwards.
        View inflate = layoutInflater.inflate(R.layout.dialog_tariff, null, false);
        // i always holds the ID being looked up, so the exception at the end names the first view
        // that was not found.
        int i = R.id.svTariffDetails;
        // The scroll view is only checked to exist; it is not kept in the binding.
        if (((NestedScrollView) inflate.findViewById(R.id.svTariffDetails)) != null) {
            i = R.id.tvTariffFirstKmIncluded;
            TextView textView = (TextView) inflate.findViewById(R.id.tvTariffFirstKmIncluded);
            if (textView != null) {
                i = R.id.tvTariffFirstKmIncludedLabel;
                TextView textView2 = (TextView) inflate.findViewById(R.id.tvTariffFirstKmIncludedLabel);
                if (textView2 != null) {
                    i = R.id.tvTariffKmIncluded;
                    TextView textView3 = (TextView) inflate.findViewById(R.id.tvTariffKmIncluded);
                    if (textView3 != null) {
                        i = R.id.tvTariffKmIncludedLabel;
                        TextView textView4 = (TextView) inflate.findViewById(R.id.tvTariffKmIncludedLabel);
                        if (textView4 != null) {
                            i = R.id.tvTariffKmPrice;
                            TextView textView5 = (TextView) inflate.findViewById(R.id.tvTariffKmPrice);
                            if (textView5 != null) {
                                i = R.id.tvTariffKmPriceLabel;
                                TextView textView6 = (TextView) inflate.findViewById(R.id.tvTariffKmPriceLabel);
                                if (textView6 != null) {
                                    i = R.id.tvTariffMinimalCost;
                                    TextView textView7 = (TextView) inflate.findViewById(R.id.tvTariffMinimalCost);
                                    if (textView7 != null) {
                                        i = R.id.tvTariffMinimalCostLabel;
                                        TextView textView8 = (TextView) inflate.findViewById(R.id.tvTariffMinimalCostLabel);
                                        if (textView8 != null) {
                                            i = R.id.tvTariffMinutesIncluded;
                                            TextView textView9 = (TextView) inflate.findViewById(R.id.tvTariffMinutesIncluded);
                                            if (textView9 != null) {
                                                i = R.id.tvTariffMinutesIncludedLabel;
                                                TextView textView10 = (TextView) inflate.findViewById(R.id.tvTariffMinutesIncludedLabel);
                                                if (textView10 != null) {
                                                    i = R.id.tvTariffMinutesPrice;
                                                    TextView textView11 = (TextView) inflate.findViewById(R.id.tvTariffMinutesPrice);
                                                    if (textView11 != null) {
                                                        i = R.id.tvTariffMinutesPriceLabel;
                                                        TextView textView12 = (TextView) inflate.findViewById(R.id.tvTariffMinutesPriceLabel);
                                                        if (textView12 != null) {
                                                            i = R.id.tvTariffStandstillIncluded;
                                                            TextView textView13 = (TextView) inflate.findViewById(R.id.tvTariffStandstillIncluded);
                                                            if (textView13 != null) {
                                                                i = R.id.tvTariffStandstillIncludedLabel;
                                                                TextView textView14 = (TextView) inflate.findViewById(R.id.tvTariffStandstillIncludedLabel);
                                                                if (textView14 != null) {
                                                                    i = R.id.tvTariffStandstillPrice;
                                                                    TextView textView15 = (TextView) inflate.findViewById(R.id.tvTariffStandstillPrice);
                                                                    if (textView15 != null) {
                                                                        i = R.id.tvTariffStandstillPriceLabel;
                                                                        TextView textView16 = (TextView) inflate.findViewById(R.id.tvTariffStandstillPriceLabel);
                                                                        if (textView16 != null) {
                                                                            i = R.id.tvTariffSuburbIncluded;
                                                                            TextView textView17 = (TextView) inflate.findViewById(R.id.tvTariffSuburbIncluded);
                                                                            if (textView17 != null) {
                                                                                i = R.id.tvTariffSuburbIncludedLabel;
                                                                                TextView textView18 = (TextView) inflate.findViewById(R.id.tvTariffSuburbIncludedLabel);
                                                                                if (textView18 != null) {
                                                                                    i = R.id.tvTariffSuburbPrice;
                                                                                    TextView textView19 = (TextView) inflate.findViewById(R.id.tvTariffSuburbPrice);
                                                                                    if (textView19 != null) {
                                                                                        i = R.id.tvTariffSuburbPriceLabel;
                                                                                        TextView textView20 = (TextView) inflate.findViewById(R.id.tvTariffSuburbPriceLabel);
                                                                                        if (textView20 != null) {
                                                                                            i = R.id.tvTariffType;
                                                                                            TextView textView21 = (TextView) inflate.findViewById(R.id.tvTariffType);
                                                                                            if (textView21 != null) {
                                                                                                i = R.id.tvTariffWaitIncluded;
                                                                                                TextView textView22 = (TextView) inflate.findViewById(R.id.tvTariffWaitIncluded);
                                                                                                if (textView22 != null) {
                                                                                                    i = R.id.tvTariffWaitIncludedLabel;
                                                                                                    // The wait-included label is required but is not
                                                                                                    // passed to the binding.
                                                                                                    if (((TextView) inflate.findViewById(R.id.tvTariffWaitIncludedLabel)) != null) {
                                                                                                        i = R.id.tvTariffWaitPrice;
                                                                                                        TextView textView23 = (TextView) inflate.findViewById(R.id.tvTariffWaitPrice);
                                                                                                        if (textView23 != null) {
                                                                                                            i = R.id.tvTariffWaitPriceLabel;
                                                                                                            // The wait-price label is likewise required but is
                                                                                                            // not kept.
                                                                                                            if (((TextView) inflate.findViewById(R.id.tvTariffWaitPriceLabel)) != null) {
                                                                                                                i = R.id.vTariffDivider;
                                                                                                                // The divider must exist, although the binding holds
                                                                                                                // no reference to it.
                                                                                                                if (inflate.findViewById(R.id.vTariffDivider) != null) {
                                                                                                                    // The layout root must be a LinearLayout, or this
                                                                                                                    // cast fails. The 23 text views are passed in ID
                                                                                                                    // lookup order, which must match the TariffBinding
                                                                                                                    // constructor parameters one to one.
                                                                                                                    return new TariffBinding((LinearLayout) inflate, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10,
                                                                                                                            textView11, textView12, textView13, textView14, textView15, textView16, textView17, textView18, textView19, textView20, textView21, textView22, textView23);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. It reports the resource name of that
        // ID, for example the wait-price label if only that view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
