/*
 * Shows the robot car classes with the same label array as the manual ones; isFlag makes each
 * change go out as a driver flag instead of a setting.
 */
package unnamed;

import com.dorrania.multipassme.R;

import java.util.List;

/**
 * The car classes whose orders the robot takes for the driver.
 */
public final class SettingsClassesRobotFragment extends SettingsSwitchesFragment {
    @Override
    public List<String> names() {
        return SettingsViewModel.ROBOT_CLASSES;
    }

    @Override
    public int labels() {
        return R.array.settings_car_classes;
    }

    @Override
    public boolean isFlag() {
        return true;
    }
}
