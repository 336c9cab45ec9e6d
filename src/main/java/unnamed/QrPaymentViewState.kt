/*
 * Immutable state whose status is one of three kinds; Idle is the default before any request.
 */
package unnamed

import java.math.BigDecimal

/** The QR payment screen's state: where the QR request stands, plus the balances. */
data class QrPaymentViewState(
    val status: State = Idle,
    val balance: BigDecimal? = null,
    val bonusBalance: BigDecimal? = null
) {
    sealed interface State

    object Idle : State

    data class Success(val qrData: String) : State

    data class Error(val messageRes: Int) : State
}
