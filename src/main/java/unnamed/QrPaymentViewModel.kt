/*
 * selectPaymentType starts the request in viewModelScope, so the request is cancelled with the
 * view model. The screen reads results only through state, the read-only view of _state.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The QR (SBP) payment screen: asks the backend for a payment QR for a date, or for BONUSES, and
 * expires the shown QR after expirationDelay.
 */
class QrPaymentViewModel(val apiService: ApiService, val settings: AppSettings) : ViewModel() {
    internal val _state = MutableStateFlow(QrPaymentViewState())
    val state: StateFlow<QrPaymentViewState> = _state

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    var expirationDelay = 5 * 60 * 1000L
    var job: Job? = null

    fun selectPaymentType(paymentType: String) {
        viewModelScope.launch { getPaymentQrData(paymentType) }
    }

    /**
     * Delegates to QrExpirationCoroutine, handing it this view model.
     */
    suspend fun qrExpiration() = QrExpirationCoroutine(this).run()
}
