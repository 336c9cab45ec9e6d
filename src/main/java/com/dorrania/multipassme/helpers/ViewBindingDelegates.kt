package com.dorrania.multipassme.helpers

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import unnamed.ViewProvider

/** `val binding by viewBinding(XBinding::bind)`: the binding of the fragment's view, dropped with the view. */
fun <T : ViewProvider> Fragment.viewBinding(viewBindingFactory: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingDelegate(this, viewBindingFactory)
