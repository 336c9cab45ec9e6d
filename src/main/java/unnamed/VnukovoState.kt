/*
 * An immutable data class, changed by copying. The getters below rename fields with no logic,
 * except timerText, timerVisible and available, which are derived.
 */
package unnamed

import com.dorrania.multipassme.R

/**
 * The Vnukovo queue as VnukovoViewModel keeps it. The Vnukovo screen (VnukovoStateHandler) and the
 * main screen's drawer and banners (MainActivityObserver 2) read it through the views below.
 */
data class VnukovoState(
    /** Seconds left until the reply's expiry, or null without one. */
    val remainingTime: Int? = null,
    val connected: Boolean = false,
    val connectionMessage: String? = null,
    val canCreateOrder: Boolean = false,
    val showEnterQueueButton: Boolean = false,
    val showLeaveQueueButton: Boolean = false,
    val myNumber: Int? = null,
    val activeNumber: Int? = null,
    val statusResId: Int = R.string.queue_out_of_range,
    val message: String? = null,
    val error: Event<Int>? = null,
    val showLoadIndicator: Boolean = false,
) {
    val buttonsLocked get() = showLoadIndicator
    val enterVisible get() = showEnterQueueButton
    val leaveVisible get() = showLeaveQueueButton
    val dynamicTextResId get() = statusResId
    val timerSeconds get() = remainingTime
    val staticText get() = message
    /**
     * 125 seconds gives 125 / 60 = 2 and 125 % 60 = 5, shown as "2:05"; no remaining time gives
     * null.
     */
    val timerText get() = remainingTime?.let { "%d:%02d".format(it / 60, it % 60) }
    /**
     * True exactly when timerText is non-null.
     */
    val timerVisible get() = remainingTime != null
    val notificationEvent get() = error

    /** The driver is in the Vnukovo zone: the queue can be entered or is entered. */
    val available get() = showEnterQueueButton || showLeaveQueueButton
    val queuePosition get() = myNumber
    val freeSeconds get() = remainingTime
}
