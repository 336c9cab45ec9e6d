package unnamed

import com.dorrania.multipassme.R
import kotlinx.coroutines.delay

class QrExpirationCoroutine(val viewModel: QrPaymentViewModel) {

    suspend fun run() {
        // If cancelled during the delay, the state is untouched; otherwise only status changes.
        delay(viewModel.expirationDelay)
        logInfo("payment QR has expired")
        viewModel.state.value =
            viewModel.state.value.copy(status = QrPaymentViewState.Error(R.string.driver_qr_expiration))
    }
}
