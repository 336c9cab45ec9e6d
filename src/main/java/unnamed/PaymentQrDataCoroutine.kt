package unnamed

import androidx.lifecycle.viewModelScope
import com.dorrania.multipassme.R
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Requests the payment QR data from the backend.
 * On success: shows the returned QR string and replaces the running job with a new one.
 * On an unsuccessful response: shows the backend's error message, or a generic network error.
 * On failure: shows a generic network error.
 */
internal suspend fun QrPaymentViewModel.getPaymentQrData(paymentType: String) {
    // Cancel the previous QR job and reset to Idle before the request, so the earlier QR's job
    // stops while the new one loads.
    job?.cancel()
    _state.value = _state.value.copy(status = QrPaymentViewState.Idle)

    runCatching {
        apiService.getPaymentQr(
            PaymentRequest(settings.token, paymentType)
        )
    }.onSuccess { dto ->
        if (dto.resultCode == 0 && !dto.qrData.isNullOrEmpty()) {
            _state.value = _state.value.copy(
                status = QrPaymentViewState.Success(dto.qrData)
            )
            // Replace the running job with a new one for the shown QR code.
            job?.cancel()
            job = viewModelScope.launch { qrExpiration() }
        } else {
            // A zero resultCode with null or empty qrData also ends up here.
            _state.value = _state.value.copy(
                status = QrPaymentViewState.Error(
                    dto.errorMessageRes ?: R.string.generic_network_error
                )
            )
        }
    }.onFailure { throwable ->
        Timber.e("getPaymentQrData failed: $throwable")
        _state.value = _state.value.copy(
            status = QrPaymentViewState.Error(R.string.generic_network_error)
        )
    }
}
