/*
 * Exposes the ViewModelStore that an implementer supplies as its session.
 */
package unnamed;

import androidx.lifecycle.ViewModelStore;

public interface SessionProvider {
  ViewModelStore getSession();
}
