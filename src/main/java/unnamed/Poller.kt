/*
 * start opens a socket through the OkHttp client. Its listener runs on OkHttp's thread, mirrors
 * the socket into the status flow and passes each text message on, and cancel closes the socket.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import timber.log.Timber

/**
 * Keeps the park socket (WebSocketUrlProvider's request) open while the driver waits in the
 * Vnukovo queue; each message it brings goes to the callback.
 */
class Poller(private val client: OkHttpClient, private val request: Request) {
    data class Status(val connected: Boolean = false, val message: String = "")

    /**
     * The listener writes this; statusFlow gives readers a read-only view of it.
     */
    val state = MutableStateFlow(Status())
    val statusFlow: StateFlow<Status> = state

    /**
     * Volatile because it is written on OkHttp's thread as well as by start.
     */
    @Volatile
    var running = false

    @Volatile
    var callback: ((String) -> Unit)? = null

    private var socket: WebSocket? = null

    fun start() {
        running = true
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                state.value = Status(connected = true)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // Each message replaces the status and reaches the callback on the socket's
                // thread.
                state.value = Status(connected = true, message = text)
                callback?.invoke(text)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Timber.w("park socket failed: %s", t.toString())
                // Not running any more, so the next queue check opens it again.
                running = false
                state.value = Status(connected = false, message = t.toString())
            }
        })
    }

    /**
     * Closes the socket at once and leaves running and the status as they are.
     */
    fun cancel() {
        socket?.cancel()
        socket = null
    }
}
