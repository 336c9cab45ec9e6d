/*
 * Resolves the extras at invoke time, not at construction. Each constructor sets one field and
 * leaves the other null, and invoke checks fragment first to decide which source to read.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The creation extras of a view model: the fragment's activity's, or, for a lazily found owner,
 * that owner's (none when it has no default factory).
 */
public final class ViewModelExtrasProvider extends Lambda implements Function0 {
  public final Fragment fragment;
  /**
   * The wrapped owner is resolved only when invoke runs, so the owner it supplies is not created
   * before the extras are needed.
   */
  public final Lazy owner;

  public ViewModelExtrasProvider(Fragment fragment) {
    super(0);
    this.fragment = fragment;
    this.owner = null;
  }

  public ViewModelExtrasProvider(Lazy owner) {
    super(0);
    this.fragment = null;
    this.owner = owner;
  }

  @Override
  public final Object invoke() {
    if (fragment != null) {
      // requireActivity throws IllegalStateException if the fragment is not attached when invoke
      // runs.
      return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
    }
    HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory;
    // The lazy value must be a ViewModelStoreOwner, or this cast throws ClassCastException.
    ViewModelStoreOwner value = (ViewModelStoreOwner) owner.getValue();
    CreationExtras creationExtras = null;
    if (value instanceof HasDefaultViewModelProviderFactory) {
        hasDefaultViewModelProviderFactory = (HasDefaultViewModelProviderFactory) value;
    } else {
        hasDefaultViewModelProviderFactory = null;
    }
    if (hasDefaultViewModelProviderFactory != null) {
        creationExtras = hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras();
    }
    // Both a missing default factory and a null extras result fall back to CreationExtras.Empty,
    // so this path never returns null.
    if (creationExtras == null) {
        return CreationExtras.Empty.INSTANCE;
    }
    return creationExtras;
  }
}
