/*
 * An RxJava Function whose index selects one of two mappings. The input is cast to match, so the
 * wrong input type for an index throws ClassCastException.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public final class PayloadMapper implements Function {

    public final int index;

    public PayloadMapper(int index) {
        this.index = index;
    }

    @Override
    public final Object apply(Object value) {
        // Index 0 returns the Flowable with each item delayed 10 seconds. Other indexes unwrap
        // StatePair.messageType.
        switch (index) {
            case 0:
                Flowable flowable = (Flowable) value;
                // This delay overload runs on RxJava's computation scheduler, and an error is not
                // delayed.
                return flowable.delay(10, TimeUnit.SECONDS);
            default:
                StatePair statePair = (StatePair) value;
                return statePair.messageType;
        }
    }

}
