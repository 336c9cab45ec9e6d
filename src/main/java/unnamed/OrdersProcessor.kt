/*
 * Records order ids asynchronously: each call starts a coroutine on the main thread, so
 * addKnownOrderId returns before the id is recorded.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Keeps the ids of the orders that have reached the app, such as urgent orders from a push.
 */
class OrdersProcessor {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmField
    var knownOrderIds: Set<Long> = emptySet()

    @Suppress("UNCHECKED_CAST")
    fun addKnownOrderId(orderId: Long) {
        scope.launch(block = AddKnownOrderIdContinuation(this, orderId, null) as suspend CoroutineScope.() -> Unit)
    }
}
