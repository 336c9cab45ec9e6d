package unnamed;

import android.view.View;

/**
 * Supplies a View on request through a single getter.
 */
public interface ViewProvider {
  View getView();
}
