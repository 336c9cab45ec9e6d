/*
 * Coroutine helpers: a delayed one-shot launch, a retry loop that limits each try, and a repeating
 * timer. The launched jobs are children of the receiving scope and end when it is cancelled.
 */
package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/** Runs block once, delayMillis from now, in this scope; cancelling the job drops it. */
fun CoroutineScope.schedule(delayMillis: Long, block: suspend () -> Unit): Job = launch {
    delay(delayMillis)
    block()
}

/**
 * Runs [block] up to [attempts] times, each try limited to [timeout], and returns the first
 * success, or the last try's error.
 */
suspend fun <T> retryWithTimeout(
    attempts: Int,
    timeout: Duration,
    operation: String,
    block: suspend () -> T,
): Result<T> {
    // With attempts of 0 the loop never runs, and this error is what fails.
    var error: Throwable = IllegalArgumentException("no attempts")
    repeat(attempts) { attempt ->
        try {
            return Result.success(withTimeout(timeout) { block() })
        } catch (e: TimeoutCancellationException) {
            error = e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error = e
        }
        Timber.w("%s attempt %d failed: %s", operation, attempt + 1, error.toString())
    }
    // Three tries that all time out log attempts 1, 2 and 3 and return the third timeout.
    return Result.failure(error)
}

/** Runs [action] now and then every [period] until the scope ends. */
fun CoroutineScope.startTimer(period: Duration, action: () -> Unit): Job = launch {
    // action runs before the first delay, and the delay starts after it returns, so the gap
    // between runs is period plus action's run time.
    while (isActive) {
        action()
        delay(period)
    }
}
