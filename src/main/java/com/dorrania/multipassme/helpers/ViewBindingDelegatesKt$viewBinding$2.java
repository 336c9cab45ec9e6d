package com.dorrania.multipassme.helpers;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import unnamed.ActivityLifecycleListener;
import unnamed.FragmentStateOwner;
import unnamed.LifecycleProvider;
import unnamed.PropertyRef;
import unnamed.UnaryFunction;
import unnamed.ViewProvider;

/**
 * Creates the fragment's view binding on first access and drops it when the view lifecycle is destroyed.
 */
public final class ViewBindingDelegatesKt$viewBinding$2 implements ActivityLifecycleListener {
	public ViewProvider cachedBinding;
	public final UnaryFunction<View, Object> viewFactory;
	public final Fragment fragment;
	
	public ViewBindingDelegatesKt$viewBinding$2(Fragment fragment, UnaryFunction viewFactory) {
		this.viewFactory = viewFactory;
		this.fragment = fragment;
	}
	
	/**
	 * Each binding is built from the fragment's current view on first access. It is stored only
	 * while the view lifecycle has at least reached INITIALIZED. Otherwise a fresh binding is
	 * built on every call and no observer is registered.
	 */
	public final Object getValue(Object obj, PropertyRef property) {
		View view;
		Fragment thisRef = (Fragment) obj;
		ViewProvider viewProvider = cachedBinding;
		if (viewProvider == null) {
			Fragment owner = fragment;
			view = owner.X();
			viewProvider = (ViewProvider) viewFactory.invoke(view);
			FragmentStateOwner viewOwner = owner.w();
			viewOwner.ensureLifecycleRegistry();
			// the binding is cached only while the view lifecycle is at least initialized
			if (viewOwner.lifecycleRegistry.d.a(Lifecycle.State.INITIALIZED)) {
				FragmentStateOwner viewOwner2 = owner.w();
				viewOwner2.ensureLifecycleRegistry();
				// Registration happens only when a binding is cached, so there is one observer per
				// cached binding.
				viewOwner2.lifecycleRegistry.a(this);
				cachedBinding = viewProvider;
			}
		}
		return viewProvider;
	}
	
	@Override
	public final void onCreate() {
	}
	
	@Override
	public final void onStart(LifecycleProvider lifecycleProvider) {
	}
	
	@Override
	public final void onResume(LifecycleProvider lifecycleProvider) {
	}
	
	@Override
	public final void onPause(LifecycleProvider lifecycleProvider) {
	}
	
	@Override
	public final void onStop(LifecycleProvider lifecycleProvider) {
	}
	
	@Override
	public final void onDestroy(LifecycleProvider lifecycleProvider) {
		// Clearing the cache lets the next access bind the new view instead of keeping the
		// destroyed one.
		cachedBinding = null;
	}
}
