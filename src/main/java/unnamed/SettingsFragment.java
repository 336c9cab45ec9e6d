/*
 * Binds the settings screen's controls. The night-mode switch stores the choice and recreates the
 * activity. Each of the other buttons moves through the main view model's navigation, either
 * directly or through the numbered click handlers.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;

/**
 * The settings: the night theme, and the settings screens under it: sounds, order options
 * (ClickHandler 11), the classes taken by hand and by the robot (ViewClickHandler 8) and the
 * tariffs.
 */
public final class SettingsFragment extends Fragment {

    /** The main screen's view models; navigator and mainViewModel are one. */
    public MainViewModel navigator, mainViewModel;
    public SettingsViewModel settingsViewModel;

    public SettingsFragment() {
        super(R.layout.fragment_settings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        // Both fields point at the one activity-scoped MainViewModel, so handlers that read either
        // field act on the same instance.
        navigator = mainViewModel = provider.get(MainViewModel.class);
        // SettingsViewModel is also taken from the activity, so the switch screens opened from
        // here share its switch states.
        settingsViewModel = provider.get(SettingsViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        CompoundButton nightMode = view.findViewById(R.id.swSettingsNightMode);
        // The switch is checked before its listener is set, so showing the stored value does not
        // itself save the theme and recreate the activity.
        nightMode.setChecked(settingsViewModel.isDarkTheme());
        nightMode.setOnCheckedChangeListener((button, on) -> {
            // The theme is set as the activity starts.
            settingsViewModel.setNightMode(on);
            requireActivity().recreate();
        });
        view.findViewById(R.id.btnSettingsSounds).setOnClickListener(v -> navigator.navigate(R.id.screen_settings_sounds));
        view.findViewById(R.id.btnSettingsExtras).setOnClickListener(new ClickHandler(11, this));
        view.findViewById(R.id.btnSettingsManualClasses).setOnClickListener(v -> navigator.navigate(R.id.screen_settings_manual_classes));
        view.findViewById(R.id.btnSettingsRobotClasses).setOnClickListener(new ViewClickHandler(8, this));
        view.findViewById(R.id.btnSettingsTariffs).setOnClickListener(v -> navigator.navigate(R.id.screen_settings_tariffs));
    }
}
