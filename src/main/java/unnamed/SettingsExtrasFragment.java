/*
 * Supplies the order-option names and their label array to the shared switch screen; each change
 * goes out as a setting of the default group.
 */
package unnamed;

import com.dorrania.multipassme.R;

import java.util.List;

/**
 * The order options the driver takes: nameplate, baby chair, booster, animals, bus lane, courier.
 */
public final class SettingsExtrasFragment extends SettingsSwitchesFragment {
    @Override
    public List<String> names() {
        return SettingsViewModel.ORDER_OPTIONS;
    }

    @Override
    public int labels() {
        return R.array.settings_order_options;
    }
}
