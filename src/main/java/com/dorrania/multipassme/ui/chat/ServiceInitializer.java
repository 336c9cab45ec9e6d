/*
 * Supplies the Toaster for ChatFragment's lazy property: invoke passes App.appComponent, as it is
 * at call time, to the stored accessor and returns the result.
 */
package com.dorrania.multipassme.ui.chat;

import com.dorrania.multipassme.App;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ServiceInitializer extends Lambda implements Function0 {

    public final Function1 accessor;

    public ServiceInitializer(ServiceAccessor accessor) {
        super(0);
        this.accessor = accessor;
    }

    @Override
    public Object invoke() {
        return accessor.invoke(App.appComponent);
    }
}
