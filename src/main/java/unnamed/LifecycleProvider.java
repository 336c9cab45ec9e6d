/*
 * Anything that can hand out an androidx Lifecycle for observers.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public interface LifecycleProvider {
    Lifecycle getLifecycle();
}
