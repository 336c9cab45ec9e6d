/*
 * Runs a suspending block on a fresh QueuedDispatcher, alongside a LifecycleController fed the
 * lifecycle, minimum state, the dispatcher's queue and the scope's Job, and returns the block's
 * result.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import unnamed.QueuedDispatcher

suspend fun <T> CoroutineScope.whenStateAtLeast(
    lifecycle: Lifecycle,
    minState: Lifecycle.State,
    block: suspend CoroutineScope.() -> T
) : T = coroutineScope {
    // Job of the scope opened by coroutineScope.
    val job = coroutineContext[Job]
        ?: error("when[State] methods should have a parent job")
    val dispatcher = QueuedDispatcher()

    // the controller is finished however the block ends
    val controller = LifecycleController(lifecycle, minState, dispatcher.queue, job)
    try {
        withContext(dispatcher) { block() }
    } finally {
        controller.finish()
    }
}
