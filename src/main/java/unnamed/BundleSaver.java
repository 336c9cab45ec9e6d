/*
 * Callback that writes saved state into the given outState Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface BundleSaver {
    void save(final Bundle outState);
}
