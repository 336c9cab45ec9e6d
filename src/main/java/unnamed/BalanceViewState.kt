package unnamed

import java.math.BigDecimal

/** The balance screen's state; it starts empty until the balance loads. */
data class BalanceViewState(
    val isReady: Boolean = false,
    val name: String? = null,
    val phone: String? = null,
    val dispatcherPhone: String? = null,
    val driverRating: BigDecimal? = null,
    val balance: BigDecimal? = null,
    val overdraft: BigDecimal? = null,
    val operations: List<Operation>? = null,
    val withdrawalAllowed: Boolean = false,
    val loading: Boolean = false,
    val withdrawing: Boolean = false,
    val toast: Event<Int>? = null,
)

/** One entry of the driver's account. */
data class Operation(val time: Long, val amount: BigDecimal, val comment: String?)
