/*
 * Sends the view model's current companies with the settings token to the exchanger edit endpoint
 * and writes the outcome into the view model's state. On success the state is rebuilt from the
 * server's companies, with an updated toast.
 */
package unnamed

import com.dorrania.multipassme.R
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun saveCustomExchangerSettingsCoroutine(thisRef: CustomExchangerViewModel) {
    val result = runCatching {
        thisRef.api.editCustomExchangerDriver(
            EditExchangerDriverRequest(
                token = thisRef.settings.token,
                companies = thisRef.mutableState.value.companies
            )
        )
    }
    result.onSuccess { response ->
        Timber.e("editCustomExchangerDriver response: %s", response)
        thisRef.mutableState.value = ExchangerState(
            isLoading = false,
            companies = response.companies,
            toast = Event(R.string.toast_custom_exchanger_updated)
        )
    }
    result.onFailure { error ->
        Timber.e("editCustomExchangerDriver failed: %s", "$error")
        // On failure the locally edited companies are kept; only loading is cleared and a failure
        // toast is set.
        thisRef.mutableState.update {
            it.copy(
                isLoading = false,
                toast = Event(R.string.toast_custom_exchanger_failed_to_update)
            )
        }
    }
}
