package unnamed;

import android.os.Build;

/**
 * This class contains utility methods for Android version information.
 */
public final class AndroidVersions {
    /**
     * @return whether the current device is running Android Oreo or a newer version
     */
    public static boolean isOreoOrLater() {
        // True on API level 26 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
