/*
 * Static pass-through to android.os.Trace.
 */
package unnamed;

import android.os.Trace;

public final class TraceHelper {
    public static boolean isEnabled() {
        return Trace.isEnabled();
    }

    /**
     * Takes the value first, but Trace.setCounter takes the name first.
     */
    public static void setCounter(int value, String counterName) {
        Trace.setCounter(counterName, value);
    }
}
