/*
 * Coroutine body that records one order id in the processor's set of known ids. It builds a new
 * set and swaps it in, leaving the existing set untouched. create copies the captured processor
 * and id into a fresh instance, invoke runs that instance's invokeSuspend with Unit, and
 * invokeSuspend finishes without ever suspending.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        c = "com.dorrania.multipassme.services.OrdersProcessor$addKnownOrderId$1",
        f = "OrdersProcessor.kt",
        l = {},
        m = "invokeSuspend")
public final class AddKnownOrderIdContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long orderId;
    public final OrdersProcessor processor;

    public AddKnownOrderIdContinuation(OrdersProcessor ordersProcessor, long orderId, Continuation<? super AddKnownOrderIdContinuation> continuation) {
        // Arity 2 matches Function2, which takes the scope and the completion continuation.
        super(2, (Continuation) continuation);
        this.processor = ordersProcessor;
        this.orderId = orderId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AddKnownOrderIdContinuation(this.processor, this.orderId, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AddKnownOrderIdContinuation) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the resume value carries a failure, it is rethrown here before any state changes.
        ResultKt.throwOnFailure(result);
        OrdersProcessor processor = this.processor;
        Set<Long> knownOrderIds = processor.knownOrderIds;
        Long id = new Long(this.orderId);
        // Sized through mapCapacity for one more than the current count, so adding the new id
        // needs no resize. The old ids keep their order and the new one goes last. An id already
        // present leaves the contents unchanged.
        LinkedHashSet<Long> updated = new LinkedHashSet<>(MapsKt.mapCapacity(knownOrderIds.size() + 1));
        updated.addAll(knownOrderIds);
        updated.add(id);
        // Anyone still holding the previous set keeps seeing it unchanged; only the field now
        // points at the copy.
        processor.knownOrderIds = updated;
        return Unit.INSTANCE;
    }
}
