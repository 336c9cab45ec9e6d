/*
 * Each value is a suspending call with ApiService as its receiver, and it is passed the request.
 */
package unnamed

/** The Vnukovo queue requests that VnukovoViewModel.makeNetworkRequest sends. */
object QueueAction {
    @JvmField
    val ENTER: suspend ApiService.(ApiRequest) -> ApiResponse = { enterQueue(it) }

    @JvmField
    val LEAVE: suspend ApiService.(ApiRequest) -> ApiResponse = { leaveQueue(it) }
}
