/*
 * Sends the session token to confirmGoingToAirport through retryWithTimeout, allowing 10 attempts
 * and a 20-second timeout.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.ResponseBody
import timber.log.Timber

internal suspend fun confirmGoingToAirportCoroutine(worker: PeriodicWorker) {
    val request = TokenRequest(token = worker.session.token)
    val attempts = 10
    val timeout = 20.toDuration(DurationUnit.SECONDS)
    val result = retryWithTimeout<ResponseBody>(
        attempts = attempts,
        timeout = timeout,
        operation = "confirmGoingToAirport"
    ) { worker.apiProvider.get().confirmGoingToAirport(request) }
    // A failure in the result is only logged; nothing is returned to the caller.
    val exception = result.exceptionOrNull()
    exception?.let { Timber.e("confirmGoingToAirport failed: $it") }
}
