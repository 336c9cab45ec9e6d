/*
 * Inflates the tariff list, wires up its adapter and the add button, and redraws through
 * ViewUpdater 6 on each tariff state change. A tapped tariff opens a yes/no dialog whose yes
 * button deletes it through DialogClickListener 0.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.TariffViewModel;

/**
 * The driver's hitchhike tariffs (screen settings_tariffs): the list, at most five; add opens the
 * tariff dialog (DispatchingClickListener 8), a row asks whether to delete it (DialogClickListener 0).
 */
public final class SettingsTariffsFragment extends Fragment implements TariffAdapter.OnTariffClickListener {
    public TariffViewModel viewModel;
    public TariffAdapter tariffsAdapter;
    public View addButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tariffs, container, false);
        // The tariff view model comes from the activity, so its state outlives this fragment's
        // view and is shared across the activity scope.
        viewModel = new ViewModelProvider(requireActivity()).get(TariffViewModel.class);
        tariffsAdapter = new TariffAdapter(this);
        ((RecyclerView) view.findViewById(R.id.rv_tariffs)).setAdapter(tariffsAdapter);
        addButton = view.findViewById(R.id.btn_tariffs_add);
        addButton.setOnClickListener(new DispatchingClickListener(8, this));
        // Observing with the view lifecycle owner stops the updates once the view is destroyed, so
        // the updater never touches a dead view.
        viewModel.stateLiveData.observe(getViewLifecycleOwner(), new ViewUpdater(6, this));
        return view;
    }

    @Override
    public final void onTariffClick(HitchhikeTariff tariff) {
        // The no button has no listener, so it only dismisses the dialog and the tariff stays.
        new AlertDialog.Builder(requireContext()).setMessage(getString(R.string.tariffs_delete, tariff.name))
                .setPositiveButton(R.string.yes, new DialogClickListener(this, tariff, 0))
                .setNegativeButton(R.string.no, null).show();
    }
}
