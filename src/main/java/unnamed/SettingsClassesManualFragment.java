/*
 * Fills the shared switch screen with the manual car-class settings and appends one more button,
 * which leads to the exchanger screen through ClickHandler 10.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;

import java.util.List;

/**
 * The car classes whose orders the driver takes by hand, and the way to the custom exchanger, whose
 * companies' orders come by hand too (ClickHandler 10).
 */
public final class SettingsClassesManualFragment extends SettingsSwitchesFragment {
    public MainViewModel navigator;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The main view model comes from the activity scope, so it is the same instance the other
        // screens navigate with.
        navigator = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        Button exchanger = new Button(requireContext());
        exchanger.setId(R.id.btnSettingsExchanger);
        exchanger.setText("Своя биржа");
        exchanger.setOnClickListener(new ClickHandler(10, this));
        // Added after super.onViewCreated, the button follows all the switches; showSwitches reads
        // only the first names().size() children, so it never touches this button.
        switches.addView(exchanger);
    }

    @Override
    public List<String> names() {
        return SettingsViewModel.MANUAL_CLASSES;
    }

    @Override
    public int labels() {
        return R.array.settings_car_classes;
    }
}
