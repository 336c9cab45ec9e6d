/*
 * Callbacks for activity lifecycle events; onCreate takes no argument, every other callback
 * receives a LifecycleProvider owner.
 */
package unnamed;

import androidx.lifecycle.LifecycleObserver;

public interface ActivityLifecycleListener extends LifecycleObserver {
    void onCreate();

    void onDestroy(LifecycleProvider owner);

    void onPause(LifecycleProvider owner);

    void onResume(LifecycleProvider owner);

    void onStart(LifecycleProvider owner);

    void onStop(LifecycleProvider owner);
}
