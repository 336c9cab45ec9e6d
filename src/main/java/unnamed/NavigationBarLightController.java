package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Switches the navigation bar of a {@link Window} between light and dark appearance.
 */
public final class NavigationBarLightController extends SystemBarsController {

    /**
     * @param window the window whose navigation bar appearance is changed
     */
    public NavigationBarLightController(Window window) {
        super(window);
    }

    @Override
    public final void setLightNavigationBar(boolean setLight) {

        Window window = this.window;
        // The light flag only shows when the window draws its own bar background with translucent
        // navigation cleared.
        if (setLight) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            // Only the light flag is cleared; window flags set for light mode stay.
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

    }

}
