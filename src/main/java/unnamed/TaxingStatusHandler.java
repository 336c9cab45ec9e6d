/*
 * A Kotlin suspend lambda used as a flow collector: each TaxingStatus copies taxing-on and the
 * highlight into FloatingViewController and redraws the bubble. It never suspends and returns Unit
 * at once.
 */
package unnamed;

import com.dorrania.multipassme.services.FloatingViewController;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The bubble's collector of the taxing state: whether the taximeter is on, and the highlight
 * (the car has left the pickup while waiting), which turns the bubble red from the moment it
 * starts.
 */
public final class TaxingStatusHandler implements Function2<FareCalculator.TaxingStatus, Continuation<? super Unit>, Object> {
    public final FloatingViewController controller;

    public TaxingStatusHandler(FloatingViewController controller, Continuation<? super Unit> continuation) {
        this.controller = controller;
    }

    @Override
    public Object invoke(FareCalculator.TaxingStatus status, Continuation<? super Unit> continuation) {
        controller.taximeterOn = status.getTaxingOn();
        // highlightStart is set only when the highlight turns on, so statuses true, true, false,
        // true set it at the first and the fourth.
        if (status.getHighlighted() && !controller.highlighted) {
            controller.highlightStart = System.currentTimeMillis();
        }
        // The flag is assigned after the check; assigning it first would hide every switch from
        // off to on.
        controller.highlighted = status.getHighlighted();
        controller.refreshFloatingWindow();
        return Unit.INSTANCE;
    }
}
