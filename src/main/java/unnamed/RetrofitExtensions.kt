package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

/**
 * Suspends the caller and resumes it with [exception] from a task dispatched on [y80.a].
 */
internal suspend fun suspendAndThrow(exception: Exception): Unit {
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        y80.a.M0(continuation.context, Runnable {
            // intercepted() delivers the exception through the continuation's own dispatcher.
            continuation.intercepted().resumeWithException(exception)
        })
        // The caller stays suspended until the dispatched task resumes it with the exception.
        COROUTINE_SUSPENDED
    }
}
