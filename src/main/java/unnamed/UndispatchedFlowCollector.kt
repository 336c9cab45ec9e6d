/*
 * Wraps a FlowCollector so that each emit passes its value, the given context, a context state
 * computed once and a reusable emit-forwarding object to withContextUndispatched.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class UndispatchedFlowCollector<T> internal constructor(
    private val collector: kotlinx.coroutines.flow.FlowCollector<T>,
    private val context: CoroutineContext,
) : kotlinx.coroutines.flow.FlowCollector<T> {

    /**
     * Folded from the context once at construction with ThreadContextKt.countOrElement, then
     * reused on every emit.
     */
    private val contextState: Any = context.fold(0, ThreadContextKt.countOrElement)

    private val emitRefCollector = EmitRefCollector<T>(collector)

    override suspend fun emit(value: T) = withContextUndispatched(context, value, contextState, emitRefCollector)

    private class EmitRefCollector<T>(
        private val collector: kotlinx.coroutines.flow.FlowCollector<T>,
    ) : suspend (T) -> Unit {
        override suspend fun invoke(value: T) {
            collector.emit(value)
        }
    }
}
