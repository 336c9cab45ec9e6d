package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

/**
 * Lifecycle, saved-state and view-model owner for one fragment. The lifecycle registry and the
 * state controller are created lazily and together, on first access.
 */
public final class FragmentStateOwner implements androidx.lifecycle.d, StateRegistryOwner, SessionProvider {
	public final androidx.fragment.app.k fragment;
	public final ViewModelStorage viewModelStore;
	public androidx.lifecycle.v.b viewModelFactory;
	public androidx.lifecycle.j lifecycleRegistry = null;
	public StateRegistryController savedStateRegistryController = null;
	
	public FragmentStateOwner(androidx.fragment.app.k fragment, ViewModelStorage viewModelStore) {
		this.fragment = fragment;
		this.viewModelStore = viewModelStore;
	}
	
	@Override
	public final androidx.lifecycle.e a() {
		ensureLifecycleRegistry();
		return lifecycleRegistry;
	}
	
	/**
	 * Precondition: ensureLifecycleRegistry must already have run, or lifecycleRegistry is still
	 * null here.
	 */
	public final void handleLifecycleEvent(androidx.lifecycle.e.a event) {
		lifecycleRegistry.f(event);
	}
	
	/**
	 * Builds both objects in one step so neither exists without the other; attach runs only on
	 * this first creation.
	 */
	public final void ensureLifecycleRegistry() {
		if (lifecycleRegistry == null) {
			lifecycleRegistry = new androidx.lifecycle.j(this);
			savedStateRegistryController = new StateRegistryController(this);
			savedStateRegistryController.attach();
		}
	}
	
	@Override
	public final androidx.savedstate.a getStateRegistry() {
		ensureLifecycleRegistry();
		return savedStateRegistryController.registry;
	}
	
	@Override
	public final androidx.lifecycle.v.b n() {
		androidx.fragment.app.k fragment = this.fragment;
		androidx.lifecycle.v.b factory = fragment.n();
		// Any factory not equal to that value is cached and returned as is. Otherwise one factory
		// is built once from the Application, the fragment and its arguments, then reused.
		if (!factory.equals(fragment.mDefaultFactory)) {
			viewModelFactory = factory;
			return factory;
		}
		if (viewModelFactory == null) {
			Application application = null;
			Context appContext = fragment.W().getApplicationContext();
			// unwrap the context until the Application is found
			while (appContext instanceof ContextWrapper) {
				if (appContext instanceof Application) {
					application = (Application) appContext;
					break;
				}
				appContext = ((ContextWrapper) appContext).getBaseContext();
			}
			viewModelFactory = new androidx.lifecycle.r(
				application,
				fragment,
				fragment.f_2
			);
		}
		return viewModelFactory;
	}
	
	@Override
	public final MutableExtras o() {
		androidx.fragment.app.k fragment = this.fragment;
		Application application = null;
		Context appContext = fragment.W().getApplicationContext();
		while (appContext instanceof ContextWrapper) {
			if (appContext instanceof Application) {
				application = (Application) appContext;
				break;
			}
			appContext = ((ContextWrapper) appContext).getBaseContext();
		}
		MutableExtras extras = new MutableExtras();
		// The Application entry is added only when one was found, and the arguments only when
		// non-null.
		if (application != null) {
			extras.put(androidx.lifecycle.u.a, application);
		}
		extras.put(androidx.lifecycle.q.a_4, fragment);
		extras.put(androidx.lifecycle.q.b_3, this);
		Bundle args = fragment.f_2;
		if (args != null) {
			extras.put(androidx.lifecycle.q.c, args);
		}
		return extras;
	}
	
	@Override
	public final ViewModelStorage getSession() {
		ensureLifecycleRegistry();
		return viewModelStore;
	}
}
