/*
 * Serves as a Kotlin read-only property delegate for a Fragment and as an observer of that
 * fragment's view lifecycle. getValue builds the binding with viewFactory from requireView(),
 * keeps it and registers this object on the view lifecycle, whose onDestroy then clears the cache.
 * Reads must happen while the fragment has a view, because requireView throws
 * IllegalStateException otherwise.
 */
package com.dorrania.multipassme.helpers;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function1;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import unnamed.ViewProvider;

/**
 * Creates the fragment's view binding on first access and drops it when the view lifecycle is destroyed.
 */
public final class FragmentViewBindingDelegate<T extends ViewProvider> implements ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {
	/**
	 * Shared by getValue and onDestroy with no synchronization; null means the next access binds
	 * again.
	 */
	public T cachedBinding;
	public final Function1<View, T> viewFactory;
	public final Fragment fragment;
	
	public FragmentViewBindingDelegate(Fragment fragment, Function1<View, T> viewFactory) {
		this.viewFactory = viewFactory;
		this.fragment = fragment;
	}
	
	/**
	 * Each binding is built from the fragment's current view on first access. It is stored only
	 * while the view lifecycle has at least reached INITIALIZED. Otherwise a fresh binding is
	 * built on every call and no observer is registered.
	 */
	@Override
	public final T getValue(Fragment thisRef, KProperty<?> property) {
		T viewProvider = cachedBinding;
		if (viewProvider == null) {
			Fragment owner = fragment;
			View view = owner.requireView();
			viewProvider = viewFactory.invoke(view);
			// isAtLeast(INITIALIZED) is false only for DESTROYED, the one state below it, so only
			// a destroyed view lifecycle leaves the binding uncached.
			Lifecycle lifecycle = owner.getViewLifecycleOwner().getLifecycle();
			// the binding is cached only while the view lifecycle is at least initialized
			if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
				// Registration happens only when a binding is cached, so there is one observer per
				// cached binding.
				lifecycle.addObserver(this);
				cachedBinding = viewProvider;
			}
		}
		return viewProvider;
	}
	
	@Override
	public final void onDestroy(LifecycleOwner owner) {
		// Clearing the cache lets the next access bind the new view instead of keeping the
		// destroyed one.
		cachedBinding = null;
	}
}
