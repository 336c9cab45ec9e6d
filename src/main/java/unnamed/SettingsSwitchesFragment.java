/*
 * Builds one Switch per setting name, with its label and tag. A click sends the switch's new state
 * through the settings view model. Every switch is redrawn from the shared switch states whenever
 * the view model's state changes.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.R;

import java.util.List;

/**
 * A settings screen of switches that the server keeps too: each shows its setting's state, and a
 * change is sent (and stored once the server takes it); a switch waits while its change is on its
 * way.
 */
public abstract class SettingsSwitchesFragment extends Fragment {
    public SettingsViewModel settingsViewModel;
    public LinearLayout switches;

    public SettingsSwitchesFragment() {
        super(R.layout.fragment_settings_switches);
    }

    /** The settings' names. */
    public abstract List<String> names();

    /** Their labels, in the same order. */
    public abstract int labels();

    /** Robot classes are the driver's flags; the other switches are settings. */
    public boolean isFlag() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        switches = view.findViewById(R.id.llSettingsSwitches);
        // labels() and names() must match in order, and the label array must be at least as long
        // as the name list; otherwise the label lookup below throws.
        String[] labels = getResources().getStringArray(labels());
        List<String> names = names();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            Switch row = new Switch(requireContext());
            row.setText(labels[i]);
            // The tag carries the setting's name, so showSwitches can look up the state from the
            // row alone.
            row.setTag(name);
            row.setPadding(0, 24, 0, 24);
            // This is a click listener rather than a checked-change listener, so the setChecked
            // calls in showSwitches never send anything back to the server.
            row.setOnClickListener(v -> {
                boolean on = ((CompoundButton) v).isChecked();
                if (isFlag()) {
                    settingsViewModel.updateFlag(on, name, settingsViewModel.flags);
                } else {
                    settingsViewModel.updateSetting(on, name, SettingsViewModel.DEFAULT_SETTING);
                }
            });
            switches.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        settingsViewModel.stateLive.observe(getViewLifecycleOwner(), state -> showSwitches());
        showSwitches();
    }

    private void showSwitches() {
        for (int i = 0; i < names().size(); i++) {
            Switch row = (Switch) switches.getChildAt(i);
            SettingsViewModel.SwitchState state = SettingsViewModel.stateOf((String) row.getTag());
            row.setChecked(state.isOn());
            // Only settled states leave a switch enabled; while it is TURNING_ON or TURNING_OFF,
            // it shows the target position but cannot be clicked again.
            row.setEnabled(state == SettingsViewModel.SwitchState.ON || state == SettingsViewModel.SwitchState.OFF);
        }
    }
}
