/*
 * Provides view helpers: an API level flag, a reflective handle on View's computeFitSystemWindows,
 * and a right-to-left layout check.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Method;

public final class ViewUtils {

    /**
     * True on API 27 (O_MR1) and above.
     */
    public static final boolean isApi27OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;

    /**
     * Null when the lookup failed, so callers must check for null before invoking it.
     */
    public static final Method computeFitSystemWindowsMethod;

    static {
        Method method = null;
        try {
            method =
                    View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
            if (!method.isAccessible()) {
                // getDeclaredMethod also finds non-public methods, so access is opened here to
                // allow the invocation.
                method.setAccessible(true);
            }
        } catch (NoSuchMethodException e) {
            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
        }

        computeFitSystemWindowsMethod = method;
    }

    public static boolean isRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
    }
}
