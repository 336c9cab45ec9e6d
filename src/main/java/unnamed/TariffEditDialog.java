/*
 * Builds an AlertDialog from dialog_tariff_edit with four fields. OK turns them into a
 * HitchhikeTariff and passes it to TariffViewModel.addTariff; Cancel closes the dialog with no
 * action.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.TariffViewModel;

/**
 * A hitchhike tariff, new unless the screen selected one: its name, minimal cost, price per km and
 * per minute; OK stores it.
 */
public final class TariffEditDialog extends BaseDialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view model is scoped to the activity, so a tariff selected on another screen of the
        // same activity is visible here.
        TariffViewModel viewModel = new ViewModelProvider(requireActivity()).get(TariffViewModel.class);
        // There is no parent here; AlertDialog places the view itself.
        View view = getLayoutInflater().inflate(R.layout.dialog_tariff_edit, null);
        EditText name = view.findViewById(R.id.et_tariff_name);
        EditText minimalCost = view.findViewById(R.id.et_tariff_minimal_cost);
        EditText kmPrice = view.findViewById(R.id.et_tariff_km_price);
        EditText minutesPrice = view.findViewById(R.id.et_tariff_minutes_price);
        return new AlertDialog.Builder(requireContext()).setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> viewModel.addTariff(new HitchhikeTariff(
                        viewModel.selectedTariff == null ? 0 : viewModel.selectedTariff.id,
                        name.getText().toString(), number(minimalCost), number(kmPrice), number(minutesPrice))))
                .setNegativeButton(R.string.cancel, null).create();
    }

    private static long number(EditText field) {
        String text = field.getText().toString();
        // An empty field gives 0 and "12" gives 12; text that is not a whole number, such as 1.5,
        // makes parseLong throw NumberFormatException, which this dialog does not catch.
        return text.isEmpty() ? 0 : Long.parseLong(text);
    }
}
