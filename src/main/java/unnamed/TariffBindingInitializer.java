/*
 * Inflates the tariff dialog layout and checks, one ID at a time in a fixed order, that each
 * required child view exists. When all are found it returns a TariffBinding holding the root and
 * the text views. It serves as the zero-argument initializer for the fragment's lazy binding, so
 * it runs when that Lazy's value is first requested. The first missing view ends the chain, and a
 * NullPointerException names its ID.
 */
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
 * Extending the Kotlin Lambda base and implementing Function0 lets an instance go straight to
 * LazyKt.lazy as the initializer.
 */
public final class TariffBindingInitializer extends Lambda<Object> implements Function0<Object> {
    /**
     * Only read inside invoke(), which runs when the binding is first requested, not when this
     * object is built.
     */
    public final TariffDialogFragment fragment;

    public TariffBindingInitializer(TariffDialogFragment fragment) {
        // Arity 0 matches Function0, whose invoke() takes no arguments.
        super(0);
        this.fragment = fragment;
    }

    /**
     * Returns Object to fit Function0<Object>, so callers cast the result to TariffBinding.
     */
    @Override
    public final Object invoke() {
        TariffDialogFragment fragment = this.fragment;
        LayoutInflater layoutInflater = fragment.getLayoutInflater();
        // A null parent with attachToRoot false returns the layout's own top view, unattached,
        // which the dialog later takes through setView. The top view must be a LinearLayout,
        // because the successful return casts it to one.
        View root = layoutInflater.inflate(R.layout.dialog_tariff, null, false);
        // missingId always holds the ID being looked up, so the exception at the end names the first view
        // that was not found.
        int missingId = R.id.svTariffDetails;
        // The cast only checks the type. A view with this ID that is not a NestedScrollView throws
        // ClassCastException here, not the missing-view error. The scroll view is required to
        // exist but is not kept in the binding.
        if (((NestedScrollView) root.findViewById(R.id.svTariffDetails)) != null) {
            missingId = R.id.tvTariffFirstKmIncluded;
            // findViewById is generic, so assigning to a TextView casts the result. A view with
            // this ID of another type would throw ClassCastException instead of being reported as
            // missing; this holds for every text view below.
            TextView firstKmIncludedView = root.findViewById(R.id.tvTariffFirstKmIncluded);
            if (firstKmIncludedView != null) {
                // Each value view is followed by its label, and both must exist. Both are kept in
                // the binding, so the fragment can show or hide them as a pair.
                missingId = R.id.tvTariffFirstKmIncludedLabel;
                TextView firstKmIncludedLabelView = root.findViewById(R.id.tvTariffFirstKmIncludedLabel);
                if (firstKmIncludedLabelView != null) {
                    missingId = R.id.tvTariffKmIncluded;
                    TextView kmIncludedView = root.findViewById(R.id.tvTariffKmIncluded);
                    if (kmIncludedView != null) {
                        missingId = R.id.tvTariffKmIncludedLabel;
                        TextView kmIncludedLabelView = root.findViewById(R.id.tvTariffKmIncludedLabel);
                        if (kmIncludedLabelView != null) {
                            // Example: if the layout lacks tvTariffKmPrice, missingId becomes that
                            // ID here and the lookup returns null. Every enclosing if is then
                            // skipped, and the final throw reports this ID, even though all
                            // earlier views were found.
                            missingId = R.id.tvTariffKmPrice;
                            TextView kmPriceView = root.findViewById(R.id.tvTariffKmPrice);
                            if (kmPriceView != null) {
                                missingId = R.id.tvTariffKmPriceLabel;
                                TextView kmPriceLabelView = root.findViewById(R.id.tvTariffKmPriceLabel);
                                if (kmPriceLabelView != null) {
                                    // The minimal-cost pair is always filled by the fragment when
                                    // a tariff is given; its label text changes with the tariff
                                    // kind.
                                    missingId = R.id.tvTariffMinimalCost;
                                    TextView minimalCostView = root.findViewById(R.id.tvTariffMinimalCost);
                                    if (minimalCostView != null) {
                                        missingId = R.id.tvTariffMinimalCostLabel;
                                        TextView minimalCostLabelView = root.findViewById(R.id.tvTariffMinimalCostLabel);
                                        if (minimalCostLabelView != null) {
                                            // Each time missingId is set before a lookup, the
                                            // error always names the view whose lookup just
                                            // failed, never the previous one.
                                            missingId = R.id.tvTariffMinutesIncluded;
                                            TextView minutesIncludedView = root.findViewById(R.id.tvTariffMinutesIncluded);
                                            if (minutesIncludedView != null) {
                                                missingId = R.id.tvTariffMinutesIncludedLabel;
                                                TextView minutesIncludedLabelView = root.findViewById(R.id.tvTariffMinutesIncludedLabel);
                                                if (minutesIncludedLabelView != null) {
                                                    missingId = R.id.tvTariffMinutesPrice;
                                                    TextView minutesPriceView = root.findViewById(R.id.tvTariffMinutesPrice);
                                                    if (minutesPriceView != null) {
                                                        missingId = R.id.tvTariffMinutesPriceLabel;
                                                        TextView minutesPriceLabelView = root.findViewById(R.id.tvTariffMinutesPriceLabel);
                                                        if (minutesPriceLabelView != null) {
                                                            // The standstill views are required here even though
                                                            // the fragment may hide them later. Hiding happens
                                                            // after binding by setting visibility, so the views
                                                            // must still be in the layout.
                                                            missingId = R.id.tvTariffStandstillIncluded;
                                                            TextView standstillIncludedView = root.findViewById(R.id.tvTariffStandstillIncluded);
                                                            if (standstillIncludedView != null) {
                                                                missingId = R.id.tvTariffStandstillIncludedLabel;
                                                                TextView standstillIncludedLabelView = root.findViewById(R.id.tvTariffStandstillIncludedLabel);
                                                                if (standstillIncludedLabelView != null) {
                                                                    missingId = R.id.tvTariffStandstillPrice;
                                                                    TextView standstillPriceView = root.findViewById(R.id.tvTariffStandstillPrice);
                                                                    if (standstillPriceView != null) {
                                                                        missingId = R.id.tvTariffStandstillPriceLabel;
                                                                        TextView standstillPriceLabelView = root.findViewById(R.id.tvTariffStandstillPriceLabel);
                                                                        if (standstillPriceLabelView != null) {
                                                                            // The suburb pair is required in the same way; the
                                                                            // fragment hides it for free tariffs or when a
                                                                            // first-km allowance exists.
                                                                            missingId = R.id.tvTariffSuburbIncluded;
                                                                            TextView suburbIncludedView = root.findViewById(R.id.tvTariffSuburbIncluded);
                                                                            if (suburbIncludedView != null) {
                                                                                missingId = R.id.tvTariffSuburbIncludedLabel;
                                                                                TextView suburbIncludedLabelView = root.findViewById(R.id.tvTariffSuburbIncludedLabel);
                                                                                if (suburbIncludedLabelView != null) {
                                                                                    missingId = R.id.tvTariffSuburbPrice;
                                                                                    TextView suburbPriceView = root.findViewById(R.id.tvTariffSuburbPrice);
                                                                                    if (suburbPriceView != null) {
                                                                                        missingId = R.id.tvTariffSuburbPriceLabel;
                                                                                        TextView suburbPriceLabelView = root.findViewById(R.id.tvTariffSuburbPriceLabel);
                                                                                        if (suburbPriceLabelView != null) {
                                                                                            // The type view goes into the binding, where the
                                                                                            // fragment sets its text to one of two labels
                                                                                            // depending on the tariff kind.
                                                                                            missingId = R.id.tvTariffType;
                                                                                            TextView typeView = root.findViewById(R.id.tvTariffType);
                                                                                            if (typeView != null) {
                                                                                                // The wait values are kept in the binding, but their
                                                                                                // labels below are only checked for existence.
                                                                                                missingId = R.id.tvTariffWaitIncluded;
                                                                                                TextView waitIncludedView = root.findViewById(R.id.tvTariffWaitIncluded);
                                                                                                if (waitIncludedView != null) {
                                                                                                    missingId = R.id.tvTariffWaitIncludedLabel;
                                                                                                    // This label is required to exist but is not passed
                                                                                                    // to the binding, so the check only confirms the
                                                                                                    // layout contains it.
                                                                                                    if (((TextView) root.findViewById(R.id.tvTariffWaitIncludedLabel)) != null) {
                                                                                                        missingId = R.id.tvTariffWaitPrice;
                                                                                                        TextView waitPriceView = root.findViewById(R.id.tvTariffWaitPrice);
                                                                                                        if (waitPriceView != null) {
                                                                                                            missingId = R.id.tvTariffWaitPriceLabel;
                                                                                                            // Checked for existence only, like the wait-included
                                                                                                            // label, and not kept in the binding.
                                                                                                            if (((TextView) root.findViewById(R.id.tvTariffWaitPriceLabel)) != null) {
                                                                                                                missingId = R.id.vTariffDivider;
                                                                                                                // The divider may be any View type, so no cast is
                                                                                                                // applied. It is checked but not stored.
                                                                                                                if (root.findViewById(R.id.vTariffDivider) != null) {
                                                                                                                    // The argument order must match the TariffBinding
                                                                                                                    // constructor's parameters: the root, then 23 text
                                                                                                                    // views. They are all TextView, so swapping two
                                                                                                                    // would still compile but fill the wrong fields. The
                                                                                                                    // cast to LinearLayout happens only here, after
                                                                                                                    // every check has passed.
                                                                                                                    return new TariffBinding((LinearLayout) root, firstKmIncludedView, firstKmIncludedLabelView, kmIncludedView, kmIncludedLabelView, kmPriceView, kmPriceLabelView, minimalCostView, minimalCostLabelView, minutesIncludedView, minutesIncludedLabelView,
                                                                                                                            minutesPriceView, minutesPriceLabelView, standstillIncludedView, standstillIncludedLabelView, standstillPriceView, standstillPriceLabelView, suburbIncludedView, suburbIncludedLabelView, suburbPriceView, suburbPriceLabelView, typeView, waitIncludedView, waitPriceView);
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
        // Reached only when some lookup returned null. getResourceName turns the numeric ID into
        // its full resource name for the message. A layout missing several views reports only the
        // first one in the check order.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
