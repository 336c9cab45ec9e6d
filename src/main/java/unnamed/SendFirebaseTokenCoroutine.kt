package unnamed

import timber.log.Timber

/**
 * Sends the push token just stored, with the driver's token, to the backend.
 * Failures are only logged.
 */
internal suspend fun PeriodicWorker.sendFirebaseToken() {
    val token = session.token
    val pushToken = session.pushToken
    val request = FirebaseTokenRequest(token, pushToken)

    Timber.d("sendFirebaseToken request: %s", request)

    // Exceptions are caught and only logged, so a failed send does not propagate to the worker.
    try {
        val response = apiProvider.get().postFirebaseToken(request)
        if (response.resultCode != 0) {
            Timber.e("sendFirebaseToken response not OK: %s", response)
        }
    } catch (e: Exception) {
        Timber.e("sendFirebaseToken failed: %s", e.toString())
    }
}
