package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers

/**
 * Suspends the caller and resumes it with [exception] from a task dispatched on [Dispatchers.Default].
 */
internal suspend fun suspendAndThrow(exception: Exception): Unit {
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            // intercepted() delivers the exception through the continuation's own dispatcher.
            continuation.intercepted().resumeWithException(exception)
        })
        // The caller stays suspended until the dispatched task resumes it with the exception.
        COROUTINE_SUSPENDED
    }
}
