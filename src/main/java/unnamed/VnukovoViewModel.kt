/*
 * Keeps one screen state for a parking queue and refreshes it from server checks. Three sources
 * call checkQueue: router queue events, changes in whether a current order exists, and poller
 * messages passed through PollCallback. Each check turns the response into a status string, starts
 * or stops the poller, sends a notification when the status changes and stores an expiry time that
 * a one-second timer counts down. makeNetworkRequest runs a user action, then rechecks the queue
 * while a load indicator is shown.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dorrania.multipassme.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import timber.log.Timber

class VnukovoViewModel(
    private val fareCalculator: FareCalculator,
    private val api: Router,
    private val notificationHandler: OrderNotificationHandler,
    private val apiService: ApiService,
    private val settings: AppSettings,
    private val poller: Poller,
) : ViewModel() {

    private val state = MutableStateFlow(VnukovoState())
    val stateLive = state.asLiveData()

    /**
     * Absolute expiry time in epoch millis from the last successful check. While it is null, the
     * timer sets remainingTime to null.
     */
    private var expiryMillis: Long? = null

    init {
        viewModelScope.launch {
            // Collection starts one second after construction, and each queue event then runs a
            // full check.
            delay(1.seconds)
            api.queueEvents.collect {
                checkQueue()
            }
        }

        // Re-check the queue whenever a current order appears or disappears.
        viewModelScope.launch {
            delay(10.seconds)
            // Since distinctUntilChanged lets the first value through, this also runs one check as
            // soon as collection starts, ten seconds after construction.
            fareCalculator.orderFlow
                .map { it == null }
                .distinctUntilChanged()
                .collect {
                    checkQueue()
                }
        }

        // Update the remaining time in seconds once per second.
        viewModelScope.startTimer(1.seconds) {
            state.value = state.value.copy(
                remainingTime = expiryMillis?.let { expiryTime ->
                    val millis = (expiryTime - System.currentTimeMillis()).toInt()
                        .coerceAtLeast(0)

                    // Integer division truncates, so 4,999 ms left shows 4 seconds, and a past
                    // expiry is clamped to 0.
                    millis / 1000
                }
            )
        }

        viewModelScope.launch {
            // The callback is set before the status flow is collected, so poller messages can
            // trigger checks as soon as polling begins.
            poller.callback = PollCallback(this@VnukovoViewModel)

            poller.statusFlow.collect {
                val oldState = state.value

                state.value = oldState.copy(
                    connected = it.connected,
                    connectionMessage = it.message
                )
            }
        }
    }

    internal suspend fun checkQueue() {
        val request = ApiRequest(settings.now())

        retryWithTimeout(
            3,
            10.seconds,
            operation = "checkVnukovoQueue",
        ) {
            apiService.checkQueue(request)
        }.onSuccess { value ->
            val oldState = state.value
            // A missing state counts as not available, and missing numbers count as 0 in the
            // comparisons below.
            val queueState = value.state ?: QueueState.QUEUE_NOT_AVAILABLE
            val activeNumber = value.currentNumber ?: 0
            val myNumber = value.myNumber ?: 0

            // Branch order decides the result. With state IN_QUEUE, no current order, myNumber 1,
            // currentNumber 3 and isParking false, the enter-parking branch matches before the
            // myNumber == 1 branch is reached. With isParking true, the result is
            // prepare-for-order.
            val statusResId = when {
                queueState == QueueState.QUEUE_NOT_AVAILABLE && fareCalculator.getCurrentOrder() == null -> R.string.queue_out_of_range
                queueState == QueueState.QUEUE_AVAILABLE -> R.string.enter_queue_to_get_orders
                fareCalculator.getCurrentOrder() != null -> R.string.queue_go_for_order
                myNumber <= activeNumber && !value.isParking -> R.string.queue_enter_parking
                myNumber == 1 -> R.string.queue_prepare_for_order
                myNumber <= activeNumber -> R.string.queue_wait_for_order
                myNumber <= (value.parkingNumber ?: 0) -> R.string.queue_prepare_for_parking
                else -> R.string.queue_wait_for_parking
            }

            // Polling runs only while the driver is in the queue and not parking, and never while
            // the status is waiting for parking.
            val pollingAllowed = !value.isParking
                    && queueState == QueueState.IN_QUEUE
                    && statusResId !in listOf(
                R.string.queue_prepare_for_parking,
                R.string.queue_wait_for_parking,
            )

            if (pollingAllowed) {
                // This guard keeps a running poller from being started a second time.
                if (!poller.running) {
                    poller.start()
                }
            } else {
                stopPolling()
            }

            // Notifications fire only when the status changes, so repeated checks with the same
            // status stay silent.
            if (statusResId != oldState.statusResId) {
                val messageType = when (statusResId) {
                    R.string.queue_prepare_for_order -> MessageType.PREPARE_FOR_ORDER
                    R.string.queue_enter_parking -> MessageType.ENTER_PARKING
                    R.string.queue_prepare_for_parking -> MessageType.PREPARE_FOR_PARKING
                    else -> null
                }

                if (messageType != null) {
                    notificationHandler.processMessage(
                        messageType,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        null,
                    )
                }
            }

            // The new expiry is stored first so that the next timer tick counts down from it.
            expiryMillis = value.expiryMillis
            // The shown active number comes from estimatedNumber, while the status above uses
            // currentNumber. A generic network error from an earlier failed check is cleared, and
            // any other error is kept.
            state.value = oldState.copy(
                canCreateOrder = value.isReady,
                showEnterQueueButton = queueState == QueueState.QUEUE_AVAILABLE,
                showLeaveQueueButton = queueState == QueueState.IN_QUEUE,
                myNumber = value.myNumber,
                activeNumber = value.estimatedNumber,
                statusResId = statusResId,
                message = value.message,
                error = oldState.error.takeUnless { it?.content == R.string.generic_network_error }
            )
        }.onFailure { error ->
            Timber.e("checkVnukovoQueue failed: $error")

            state.value = state.value.copy(
                error = R.string.generic_network_error.toContentEvent()
            )
        }
    }

    /**
     * apiCall is an ApiService extension that receives a fresh timestamped request. A nonzero
     * resultCode counts as failure and shows the response's message resource, or network_error if
     * it has none.
     */
    fun makeNetworkRequest(
        apiCall: suspend ApiService.(ApiRequest) -> ApiResponse,
        apiCallName: String,
    ) {
        // The flag is set before launching, so the indicator appears at once. It is cleared only
        // after the follow-up checkQueue returns.
        state.value = state.value.copy(showLoadIndicator = true)

        viewModelScope.launch {
            val request = ApiRequest(settings.now())

            runCatching {
                apiService.apiCall(request)
            }.onSuccess { result ->
                if (result.resultCode != 0) {
                    val messageResId = result.errorMessageRes
                        ?: R.string.network_error

                    state.value = state.value.copy(
                        error = messageResId.toContentEvent()
                    )
                }
            }.onFailure { error ->
                Timber.e("$apiCallName failed: $error")

                state.value = state.value.copy(
                    error = R.string.network_error.toContentEvent()
                )
            }

            checkQueue()

            state.value = state.value.copy(showLoadIndicator = false)
        }
    }

    /**
     * Does nothing if the poller is not running. Otherwise it marks the poller stopped and clears
     * its message and connected flag before cancelling it.
     */
    fun stopPolling() {
        if (poller.running) {
            poller.running = false
            poller.state.value = poller.state.value.copy(message = "", connected = false)

            poller.cancel()
        }
    }
}

/** Checks the queue again whenever the park socket brings news. */
class PollCallback(private val viewModel: VnukovoViewModel) : (String) -> Unit {
    /**
     * The message text is not used. Each message launches a check in the view model's scope, so
     * pending checks end with the view model.
     */
    override fun invoke(message: String) {
        viewModel.viewModelScope.launch { viewModel.checkQueue() }
    }
}
