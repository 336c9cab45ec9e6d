/*
 * Waits the view model's expiration delay, then sets its state status to a QR-expired error,
 * keeping the other state fields.
 */
package unnamed

import com.dorrania.multipassme.R
import kotlinx.coroutines.delay
import timber.log.Timber

class QrExpirationCoroutine(val viewModel: QrPaymentViewModel) {

    suspend fun run() {
        delay(viewModel.expirationDelay)
        Timber.i("payment QR has expired")
        viewModel._state.value =
            viewModel._state.value.copy(status = QrPaymentViewState.Error(R.string.driver_qr_expiration))
    }
}
