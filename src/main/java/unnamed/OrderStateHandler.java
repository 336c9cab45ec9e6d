/*
 * Collects the current order: every emitted order, whatever it holds, makes the controller redraw
 * the floating window, and the collector then returns Unit at once.
 */
package unnamed;

import com.dorrania.multipassme.services.FloatingViewController;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The bubble's collector of the current order: a new, changed or closed order redraws or removes
 * it.
 */
public final class OrderStateHandler implements Function2<Order, Continuation<? super Unit>, Object> {
    public final FloatingViewController controller;

    /**
     * The continuation is accepted to fit the collector's signature but is not kept.
     */
    public OrderStateHandler(FloatingViewController controller, Continuation<? super Unit> continuation) {
        this.controller = controller;
    }

    @Override
    public Object invoke(Order order, Continuation<? super Unit> continuation) {
        controller.refreshFloatingWindow();
        return Unit.INSTANCE;
    }
}
