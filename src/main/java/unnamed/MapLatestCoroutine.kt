/*
 * Applies transform to one value and emits the result to this collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T, R> FlowCollector<R>.mapLatest(value: T, transform: suspend (T) -> R) {
    return emit(transform(value))
}
