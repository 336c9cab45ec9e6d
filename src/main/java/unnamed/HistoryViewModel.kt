/*
 * Holds the history screen's state as LiveData. On creation it loads the order history in
 * viewModelScope, with isLoading set around the request, and fetchCalcResult loads one calculation
 * result on demand. Each update copies the current HistoryState into _state, so _state must never
 * hold null. Failures and non-zero result codes are logged and shown as one-shot Event errors with
 * a string resource, while cancellation is rethrown.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrania.multipassme.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class HistoryViewModel(
    private val apiService: ApiService,
    private val settings: AppSettings
) : ViewModel() {
    private val _state = MutableLiveData(HistoryState())
    val state: LiveData<HistoryState> = _state
    private var refreshJob: Job? = null

    init {
        viewModelScope.launch {
            // isLoading is cleared once fetchHistory returns, whether it loaded or reported an
            // error. If the coroutine is cancelled, it stays true.
            _state.value = _state.value!!.copy(isLoading = true)
            fetchHistory()
            _state.value = _state.value!!.copy(isLoading = false)
        }
    }

    /**
     * State is written through .value, and MutableLiveData.setValue requires the main thread, so
     * callers must resume there.
     */
    suspend fun fetchCalcResult(calcId: Long) {
        val request = CalcRequest(settings.token, calcId)
        Timber.d("fetchCalcResult request: %s", request)
        runCatching { apiService.calc(request) }
            .onSuccess { response ->
                Timber.d("fetchCalcResult response: %s", response)
                // A zero resultCode with a null result counts as a failure: status FAILED plus the
                // report error.
                if (response.resultCode == 0 && response.result != null) {
                    _state.value = _state.value!!.copy(
                        calcStatus = CalcStatus.READY,
                        calcResult = response.result,
                    )
                } else {
                    Timber.w("fetchCalcResult response not OK: %s", response)
                    _state.value = _state.value!!.copy(
                        calcStatus = CalcStatus.FAILED,
                        error = Event(R.string.history_report_error)
                    )
                }
            }
            .onFailure { error ->
                // Let cancellation propagate instead of reporting it as an error
                if (error is CancellationException) throw error
                Timber.w("fetchCalcResult failed: %s", error.toString())
                _state.value = _state.value!!.copy(
                    calcStatus = CalcStatus.FAILED,
                    error = Event(R.string.history_report_error)
                )
            }
    }

    private suspend fun fetchHistory() {
        val request = OrderListPreset(settings.token)
        Timber.d("fetchHistory request: %s", request)
        runCatching { apiService.history(request) }
            .onSuccess { response ->
                Timber.d("fetchHistory response: %s", response)
                if (response.resultCode == 0) {
                    // Builds the item list on Dispatchers.Default, and the assignment below
                    // resumes on the caller's dispatcher.
                    val items = withContext(Dispatchers.Default) {
                        historyItems(response)
                    }
                    _state.value = _state.value!!.copy(
                        items = items,
                    )
                } else {
                    Timber.w("fetchHistory response not OK: %s", response)
                    // Unlike fetchCalcResult, a history error leaves items untouched and only sets
                    // the error.
                    _state.value = _state.value!!.copy(
                        error = Event(R.string.history_fetch_error)
                    )
                }
            }
            .onFailure { error ->
                // Let cancellation propagate instead of reporting it as an error
                if (error is CancellationException) throw error
                Timber.w("fetchHistory failed: %s", error.toString())
                _state.value = _state.value!!.copy(
                    error = Event(R.string.history_fetch_error)
                )
            }
    }
}
