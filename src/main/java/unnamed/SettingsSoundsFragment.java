/*
 * Builds one row per MessageType into the switch layout. Each row holds the kind's label, the
 * authority of its stored sound, a vibration checkbox that is saved whenever it changes, and a
 * choice area that leads to the ringtone screen for that kind.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;

import kotlin.jvm.internal.Reflection;

/**
 * Per kind of message: its sound, which the ringtone screen changes (the urgent order's through
 * DispatchingClickListener 7), and whether it vibrates.
 */
public final class SettingsSoundsFragment extends Fragment {
    public SettingsViewModel settingsViewModel;
    /**
     * The main view model is resolved lazily from the activity's store, so the activity is needed
     * only when a row is clicked, not when the fragment is built.
     */
    public final ViewModelLazy<MainViewModel> mainViewModel = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(MainViewModel.class), () -> requireActivity().getViewModelStore(),
            () -> requireActivity().getDefaultViewModelProviderFactory());

    public SettingsSoundsFragment() {
        super(R.layout.fragment_settings_switches);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        LinearLayout rows = view.findViewById(R.id.llSettingsSwitches);
        String[] labels = getResources().getStringArray(R.array.settings_message_kinds);
        for (MessageType kind : MessageType.values()) {
            View row = LayoutInflater.from(requireContext()).inflate(R.layout.item_sound, rows, false);
            ((TextView) row.findViewById(R.id.tvSoundKind)).setText(labels[kind.ordinal()]);
            ((TextView) row.findViewById(R.id.tvSoundName)).setText(settingsViewModel.settings.sound(kind).getAuthority());
            CheckBox vibration = row.findViewById(R.id.cbSoundVibration);
            vibration.setChecked(settingsViewModel.settings.vibration(kind));
            vibration.setOnCheckedChangeListener((button, on) -> settingsViewModel.setVibration(kind, on));
            // The urgent-order kind has its own listener. Every other kind writes itself into
            // RingtoneFragment's static notificationType before navigating, and that is how the
            // ringtone screen learns which kind it edits.
            row.findViewById(R.id.llSoundChoice).setOnClickListener(kind == MessageType.NEW_URGENT_ORDER
                    ? new DispatchingClickListener(7, this) : v -> {
                RingtoneFragment.notificationType = kind;
                mainViewModel.getValue().navigate(R.id.screen_ringtone);
            });
            rows.addView(row);
        }
    }
}
