/*
 * Forwards the token request to the view model's API queue check.
 */
package unnamed

internal suspend fun checkQueueCoroutine(thisRef: VnukovoViewModel, request: TokenRequest): Any? {
    return thisRef.apiService.checkQueue(request)
}
