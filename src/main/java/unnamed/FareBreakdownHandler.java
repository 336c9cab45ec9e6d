/*
 * Coroutine collector block, written as a Function2, that copies each taximeter result into the
 * floating controller and redraws it.
 */
package unnamed;

import com.dorrania.multipassme.services.FloatingViewController;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The bubble's collector of the taximeter's results: the cost to pay and the pay type that colours
 * it.
 */
public final class FareBreakdownHandler implements Function2<FareBreakdown, Continuation<? super Unit>, Object> {
    public final FloatingViewController controller;

    public FareBreakdownHandler(FloatingViewController controller, Continuation<? super Unit> continuation) {
        this.controller = controller;
    }

    @Override
    public Object invoke(FareBreakdown breakdown, Continuation<? super Unit> continuation) {
        controller.cost = breakdown.getFinalCost();
        controller.payType = breakdown.payType;
        // Both fields are set first, so the redraw shows the new cost and pay type together.
        controller.refreshFloatingWindow();
        // Returns Unit at once and never suspends, so each emission is handled before the next.
        return Unit.INSTANCE;
    }
}
