/*
 * Runs the stored suspend block on the owner's lifecycle once it is at least STARTED, pausing it
 * while the lifecycle is below STARTED; collectWhenStarted suspends until the block finishes.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope

class LaunchWhenStartedCoroutine(
    private val lifecycleOwner: LifecycleOwner,
    private val block: suspend CoroutineScope.() -> Unit,
) {
    suspend fun collectWhenStarted() {
        lifecycleOwner.launchWhenAtLeast(Lifecycle.State.STARTED, block)
    }
    private suspend inline fun LifecycleOwner.launchWhenAtLeast(
        state: Lifecycle.State,
        crossinline block: suspend CoroutineScope.() -> Unit,
    ) {
        lifecycle.whenStateAtLeast(state) { block() }
    }
}
