/*
 * Builds an alert dialog showing a tariff's details, parsed from a string argument, by filling a
 * lazily inflated binding and showing or hiding its rows. When the argument is present, the text
 * views are filled. Row visibility depends on whether the tariff is free, whether it has a
 * first-km allowance and whether standstill is priced. Either way, the binding's root becomes the
 * dialog's content view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorrania.multipassme.R;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * A fragment for displaying the details of an order's tariff
 */
public final class TariffDialogFragment extends BaseDialogFragment {
    /**
     * LazyThreadSafetyMode.NONE does no locking, so getValue must not be called from competing
     * threads. The first call inflates the layout through the initializer, and later calls return
     * the same binding.
     */
    public final Lazy<Object> binding = LazyKt.lazy(LazyThreadSafetyMode.NONE, new TariffBindingInitializer(this));

    @Override
    @SuppressLint({"InflateParams"})
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing arguments bundle or a missing key both yield null, which skips all the filling
        // below.
        String tariffString = getArguments() != null ? getArguments().getString("TARIFF_STRING") : null;

        Lazy<Object> bindingHolder = binding;
        if (tariffString != null) {
            // The tariff is parsed from the string each time a dialog is created; the parsed
            // values are used only to fill the views.
            Tariff tariff = new Tariff(tariffString);
            TariffBinding tariffBinding = (TariffBinding) bindingHolder.getValue();
            tariffBinding.tvTariffMinimalCostLabel.setText(tariff.isFree() ? "Стоимость заказа" : "Минимальная стоимость");
            tariffBinding.tvTariffMinimalCost.setText(getString(R.string.price_rouble, tariff.minimalCost));
            tariffBinding.tvTariffKmIncluded.setText(getString(R.string.order_distance, tariff.townKmIncluded));
            tariffBinding.tvTariffMinutesIncluded.setText(getString(R.string.minutes, tariff.minutesIncluded));
            tariffBinding.tvTariffMinutesPrice.setText(getString(R.string.price_minute, tariff.minutesPrice));
            tariffBinding.tvTariffKmPrice.setText(getString(R.string.price_km, tariff.townKmPrice));
            tariffBinding.tvTariffWaitIncluded.setText(getString(R.string.minutes, tariff.waitIncluded));
            tariffBinding.tvTariffWaitPrice.setText(getString(R.string.price_minute, tariff.waitPrice));
            tariffBinding.tvTariffSuburbPrice.setText(getString(R.string.price_km, tariff.suburbKmPrice));
            tariffBinding.tvTariffSuburbIncluded.setText(getString(R.string.order_distance, tariff.suburbKmIncluded));
            tariffBinding.tvTariffStandstillIncluded.setText(getString(R.string.minutes, tariff.standstillIncluded));
            tariffBinding.tvTariffStandstillPrice.setText(getString(R.string.price_minute, tariff.standstillPrice));
            // Held in a local because both the km-included and first-km visibility rules below
            // depend on it.
            long firstKmIncluded = tariff.firstKmIncluded;
            tariffBinding.tvTariffFirstKmIncluded.setText(getString(R.string.order_distance, firstKmIncluded));
            for (TextView row : Arrays.asList(new TextView[]{tariffBinding.tvTariffMinutesIncluded, tariffBinding.tvTariffMinutesIncludedLabel,
                    tariffBinding.tvTariffMinutesPrice, tariffBinding.tvTariffMinutesPriceLabel, tariffBinding.tvTariffKmPrice,
                    tariffBinding.tvTariffKmPriceLabel, tariffBinding.tvTariffSuburbPrice, tariffBinding.tvTariffSuburbPriceLabel})) {
                // The per-minute, per-km and suburb price rows show only for tariffs that are not
                // free.
                row.setVisibility(!tariff.isFree() ? View.VISIBLE : View.GONE);
            }
            for (TextView row : Arrays.asList(new TextView[]{tariffBinding.tvTariffKmIncluded, tariffBinding.tvTariffKmIncludedLabel,
                    tariffBinding.tvTariffSuburbIncluded, tariffBinding.tvTariffSuburbIncludedLabel})) {
                // Example: with firstKmIncluded 0 and a tariff that is not free, the km and suburb
                // included rows show. With firstKmIncluded 3 they are hidden, and the next loop
                // shows the first-km rows instead. A free tariff hides both groups.
                row.setVisibility((firstKmIncluded != 0 || tariff.isFree()) ? View.GONE : View.VISIBLE);
            }
            for (TextView row : Arrays.asList(new TextView[]{tariffBinding.tvTariffFirstKmIncluded, tariffBinding.tvTariffFirstKmIncludedLabel})) {
                row.setVisibility(firstKmIncluded != 0 && !tariff.isFree() ? View.VISIBLE : View.GONE);
            }
            long standstillPrice = tariff.standstillPrice;
            for (TextView row : Arrays.asList(new TextView[]{tariffBinding.tvTariffStandstillIncluded, tariffBinding.tvTariffStandstillIncludedLabel,
                    tariffBinding.tvTariffStandstillPrice, tariffBinding.tvTariffStandstillPriceLabel})) {
                // Depends only on standstillPrice, not on isFree(). A free tariff with
                // standstillPrice 5 still shows all four standstill rows, while a price of 0 or
                // below hides them.
                row.setVisibility(standstillPrice > 0 ? View.VISIBLE : View.GONE);
            }
            tariffBinding.tvTariffType.setText(tariff.isFree() ? "Фиксированный" : "По таксометру");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Детализация тарифа");
        // Called even when no tariff string was given. The dialog then shows the inflated layout
        // with its text left unfilled.
        builder.setView(((TariffBinding) bindingHolder.getValue()).root);
        // A null listener means the button only closes the dialog.
        builder.setPositiveButton(R.string.ok, null);
        return builder.create();
    }
}
