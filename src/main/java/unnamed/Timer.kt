package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs block once, delayMillis from now, in this scope; cancelling the job drops it. */
fun CoroutineScope.schedule(delayMillis: Long, block: suspend () -> Unit): Job = launch {
    delay(delayMillis)
    block()
}
