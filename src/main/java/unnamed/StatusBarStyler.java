/*
 * Sets up edge-to-edge drawing for a window. Content is laid out behind the system bars, and each
 * bar gets its style's dark or light scrim color. The bar icon appearance is then set through an
 * insets controller picked by API level.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class StatusBarStyler implements EdgeToEdgeStyler {
    public StatusBarStyler() {
    }

    @Override
    public void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        InsetsControllerImpl controller;
        WindowDecor.setFitsSystemWindows(window, false);
        window.setStatusBarColor(statusBarIsDark ? statusBarStyle.darkScrim : statusBarStyle.lightScrim);
        window.setNavigationBarColor(navigationBarIsDark ? navigationBarStyle.darkScrim : navigationBarStyle.lightScrim);
        int sdkInt = Build.VERSION.SDK_INT;
        // Levels 30 and up, 26 to 29, 23 to 25 and below 23 each get their own controller; SDK 28,
        // for example, uses InsetsControllerApi26.
        if (sdkInt >= 30) {
            controller = new InsetsControllerApi30(window);
        } else if (sdkInt >= 26) {
            controller = new InsetsControllerApi26(window);
        } else {
            controller = sdkInt >= 23 ? new InsetsControllerApi23(window) : new InsetsControllerApi20(window);
        }
        // A bar is set light exactly when it is not dark.
        controller.setLightStatusBars(!statusBarIsDark);
        controller.setLightNavigationBars(!navigationBarIsDark);
    }
}
