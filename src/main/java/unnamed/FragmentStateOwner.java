/*
 * Serves as lifecycle, saved-state and view-model owner for a fragment, backed by the view-model
 * store it is given. getLifecycle, getStateRegistry and getSession create the lifecycle registry
 * and saved-state controller together on first use. handleLifecycleEvent skips that step and needs
 * one of those calls first. View-model factories and creation extras come from the fragment, its
 * arguments and the Application found by unwrapping the context.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

public final class FragmentStateOwner implements androidx.lifecycle.HasDefaultViewModelProviderFactory, StateRegistryOwner, SessionProvider {
	public final androidx.fragment.app.Fragment fragment;
	public final ViewModelStorage viewModelStore;
	/**
	 * This caches the factory and is replaced whenever the fragment reports a factory other than
	 * its default one.
	 */
	public androidx.lifecycle.ViewModelProvider.Factory viewModelFactory;
	public androidx.lifecycle.LifecycleRegistry lifecycleRegistry = null;
	public StateRegistryController savedStateRegistryController = null;
	
	public FragmentStateOwner(androidx.fragment.app.Fragment fragment, ViewModelStorage viewModelStore) {
		this.fragment = fragment;
		this.viewModelStore = viewModelStore;
	}
	
	@Override
	public final androidx.lifecycle.Lifecycle getLifecycle() {
		ensureLifecycleRegistry();
		return lifecycleRegistry;
	}
	
	public final void handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event event) {
		lifecycleRegistry.handleLifecycleEvent(event);
	}
	
	public final void ensureLifecycleRegistry() {
		if (lifecycleRegistry == null) {
			lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);
			// The controller is created in the same step as the registry and attached at once, so
			// both always exist as a pair.
			savedStateRegistryController = new StateRegistryController(this);
			savedStateRegistryController.attach();
		}
	}
	
	@Override
	public final androidx.savedstate.SavedStateRegistry getStateRegistry() {
		ensureLifecycleRegistry();
		return savedStateRegistryController.registry;
	}
	
	@Override
	public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		androidx.fragment.app.Fragment fragment = this.fragment;
		androidx.lifecycle.ViewModelProvider.Factory factory = fragment.getDefaultViewModelProviderFactory();
		// A fragment factory other than its own default is returned as is and cached.
		if (!factory.equals(fragment.mDefaultFactory)) {
			viewModelFactory = factory;
			return factory;
		}
		// Otherwise the saved-state factory is built once and reused while the fragment keeps its
		// default factory.
		if (viewModelFactory == null) {
			Application application = null;
			Context appContext = fragment.requireContext().getApplicationContext();
			// unwrap the context until the Application is found
			while (appContext instanceof ContextWrapper) {
				if (appContext instanceof Application) {
					application = (Application) appContext;
					break;
				}
				appContext = ((ContextWrapper) appContext).getBaseContext();
			}
			// If unwrapping finds no Application, the factory gets null for it.
			viewModelFactory = new androidx.lifecycle.SavedStateViewModelFactory(
				application,
				fragment,
				fragment.mArguments
			);
		}
		return viewModelFactory;
	}
	
	@Override
	public final MutableExtras getDefaultViewModelCreationExtras() {
		androidx.fragment.app.Fragment fragment = this.fragment;
		Application application = null;
		Context appContext = fragment.requireContext().getApplicationContext();
		while (appContext instanceof ContextWrapper) {
			if (appContext instanceof Application) {
				application = (Application) appContext;
				break;
			}
			appContext = ((ContextWrapper) appContext).getBaseContext();
		}
		MutableExtras extras = new MutableExtras();
		// The application key is added only if an Application was found, and the args key only if
		// the fragment has arguments; both owner keys are always added.
		if (application != null) {
			extras.put(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, application);
		}
		extras.put(androidx.lifecycle.SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY, fragment);
		// This object is the view-model store owner, while the fragment itself is the saved-state
		// owner.
		extras.put(androidx.lifecycle.SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY, this);
		Bundle args = fragment.mArguments;
		if (args != null) {
			extras.put(androidx.lifecycle.SavedStateHandleSupport.DEFAULT_ARGS_KEY, args);
		}
		return extras;
	}
	
	@Override
	public final ViewModelStorage getSession() {
		ensureLifecycleRegistry();
		return viewModelStore;
	}
}
