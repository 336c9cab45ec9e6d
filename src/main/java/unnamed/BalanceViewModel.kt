/*
 * Loads and holds the driver's balance as one BalanceViewState in a MutableStateFlow, exposed to
 * screens as LiveData. Every change copies the whole state, so any field not named keeps its last
 * value. Creation starts a first load, loadBalance fills the state from the balance call, and
 * withdraw sends a request and then reloads.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dorrania.multipassme.R
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class BalanceResponse(
    val name: String?, val phone: String?, val dispatcherPhone: String?, val driverRating: BigDecimal?,
    val balance: BigDecimal?, val overdraft: BigDecimal?, val operations: List<Operation>?,
    val withdrawalAllowed: Boolean,
) : ApiResponse()

class WithdrawRequest(val token: String?, val amount: BigDecimal)

/**
 * The driver's balance, for the balance screen and the drawer: loaded when made, refreshed by
 * BalanceRefreshCoroutine, and a withdrawal.
 */
class BalanceViewModel(
    private val api: ApiService,
    private val settings: AppSettings,
    private val router: Router,
) : ViewModel() {
    val state = MutableStateFlow(BalanceViewState())
    val balance = state.asLiveData()

    init {
        viewModelScope.launch { BalanceRefreshCoroutine(this@BalanceViewModel).run() }
    }

    suspend fun loadBalance() {
        // Any thrown error, like a resultCode other than 0, leaves the shown figures as they were
        // and only sets the load-error toast.
        runCatching { api.balance(TokenRequest(settings.token)) }
            .onSuccess { response ->
                if (response.resultCode == 0) {
                    state.value = state.value.copy(
                        isReady = true,
                        name = response.name,
                        phone = response.phone,
                        dispatcherPhone = response.dispatcherPhone,
                        driverRating = response.driverRating,
                        balance = response.balance,
                        overdraft = response.overdraft,
                        operations = response.operations,
                        withdrawalAllowed = response.withdrawalAllowed,
                    )
                } else {
                    Timber.w("balance response not OK: %s", response.resultCode)
                    state.value = state.value.copy(toast = Event(R.string.balance_load_error))
                }
            }
            .onFailure { error ->
                Timber.w("balance failed: %s", error.toString())
                state.value = state.value.copy(toast = Event(R.string.balance_load_error))
            }
    }

    /** Opens the given page of the driver's cabinet (RITM LK). */
    fun open(page: String) {
        // The screen event is sent first and then the page, both through the shared Router.
        router.screenSubject.onNext(Event(R.id.screen_ritm_lk))
        router.ritmLkPages.tryEmit(Event(page))
    }

    fun withdraw(amount: BigDecimal) {
        // withdrawing is set before the request starts, so the button turns off at once, and it is
        // cleared only after the reload finishes.
        state.value = state.value.copy(withdrawing = true)
        viewModelScope.launch {
            val result = runCatching { api.withdraw(WithdrawRequest(settings.token, amount)) }
            // ok needs both a response and a resultCode of 0; a thrown error gives null and so
            // leads to the error toast.
            val ok = result.getOrNull()?.resultCode == 0
            state.value = state.value.copy(
                toast = Event(if (ok) R.string.balance_withdraw_done else R.string.balance_withdraw_error)
            )
            // If this reload fails, its load-error toast replaces the withdrawal toast set just
            // above.
            loadBalance()
            state.value = state.value.copy(withdrawing = false)
        }
    }
}
