package unnamed

import timber.log.Timber

/**
 * Sends the push token just stored, with the driver's token, to the backend.
 * Failures are only logged.
 */
internal suspend fun PeriodicWorker.sendFirebaseToken() {
    val token = session.token
    val pushToken = session.pushToken
    val event = NotificationEvent(token, pushToken)

    Timber.d("sendFirebaseToken request: %s", event)

    // Exceptions are caught and only logged, so a failed send does not propagate to the worker.
    try {
        val dto = apiProvider.get().postFirebaseToken(event)
        if (dto.resultCode != 0) {
            Timber.e("sendFirebaseToken response not OK: %s", dto)
        }
    } catch (e: Exception) {
        Timber.e("sendFirebaseToken failed: %s", e.toString())
    }
}
