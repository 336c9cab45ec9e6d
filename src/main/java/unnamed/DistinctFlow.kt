/*
 * Wraps a flow so that a value equal to the one just before it is dropped. The last-seen key lives
 * inside each collect call, so each collector tracks its own history.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DistinctFlow<T>(
    private val upstream: Flow<T>,
) : Flow<T> {
    private val keySelector: (T) -> Any? = { it }
    private val areEquivalent: (Any?, Any?) -> Boolean = { a, b -> a == b }

    override suspend fun collect(collector: FlowCollector<T>) {
        // Holds the key of the last emitted value; UNSET until the first emission
        val lastSeenKey = Box<Any?>()
        lastSeenKey.value = AnimatorListener.UNSET
        upstream.collect(object : FlowCollector<T> {
            override suspend fun emit(value: T) {
                val key = keySelector(value)
                val last = lastSeenKey.value
                // The identity check against the sentinel keeps a first null value from being
                // skipped; e.g. upstream 1,1,2,1 emits 1,2,1.
                if (last !== AnimatorListener.UNSET && areEquivalent(last, key)) return
                lastSeenKey.value = key
                collector.emit(value)
            }
        })
    }

}
