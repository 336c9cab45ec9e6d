package com.dorrania.multipassme.ui.chat;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.AppComponent;

/**
 * Pulls the Toaster out of the component passed to invoke.
 */
public final class ServiceAccessor extends Lambda implements Function1 {

    public static final ServiceAccessor INSTANCE = new ServiceAccessor(1);

    public ServiceAccessor(int arity) {
        super(arity);
    }

    @Override
    public Object invoke(Object component) {
        // The argument must be a non-null AppComponent. Anything else throws on the cast or the
        // call.
        return ((AppComponent) component).toaster();
    }
}
