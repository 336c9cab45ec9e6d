/*
 * Loads the driver's custom exchanger companies once, when the view model is created, and
 * publishes the outcome as read-only state. Success stores the returned companies and marks the
 * feature available only when that list is non-empty. Failure clears the companies and queues a
 * toast. The mutable flow is public so the save routine can write to it.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrania.multipassme.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class CustomExchangerViewModel(
    val api: ApiService,
    val settings: AppSettings
) : ViewModel() {

    /**
     * Starts from a default ExchangerState and is replaced whole by the load result.
     */
    val mutableState = MutableStateFlow(ExchangerState())

    val state: StateFlow<ExchangerState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            val result = runCatching {
                api.getCustomExchangerDriver(
                    TokenRequest(token = settings.token)
                )
            }
            result.onSuccess { response ->
                Timber.e("getCustomExchangerDriver response: %s", response)
                mutableState.value = ExchangerState(
                    isLoading = false,
                    companies = response.companies,
                    isAvailable = response.companies.isNotEmpty()
                )
            }
            result.onFailure { error ->
                Timber.e("getCustomExchangerDriver failed: %s", "$error")
                // Replaces the whole state, so any earlier companies are dropped.
                mutableState.value = ExchangerState(
                    isLoading = false,
                    companies = null,
                    isAvailable = false,
                    toast = Event(R.string.toast_custom_exchanger_failed_to_load)
                )
            }

        }
    }
}
