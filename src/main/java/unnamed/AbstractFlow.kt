/*
 * Base for flows that implement collectSafely: collect wraps the caller's collector in a
 * SafeCollector bound to the current coroutine context, then runs collectSafely with it.
 */
package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

@OptIn(ExperimentalCoroutinesApi::class)
public abstract class AbstractFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectSafely(safeCollector)
        } finally {
            // Runs even when collection throws or is cancelled, so the wrapper is always released.
            safeCollector.releaseIntercepted()
        }
    }

    /*
     * Called by [collect] with the collector already wrapped into [SafeCollector].
     */
    public abstract suspend fun collectSafely(collector: FlowCollector<T>)
}
