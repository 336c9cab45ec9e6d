package unnamed

/** The order history screen's state. */
data class HistoryState(
    val items: List<Order> = emptyList(),
    val isLoading: Boolean = false,
    val calcStatus: CalcStatus? = null,
    val calcResult: FareBreakdown? = null,
    val error: Event<Int>? = null,
)

/** Where the fare report of a history order stands. */
enum class CalcStatus { READY, FAILED }

/** The history orders of the server's reply, as the screens show orders. */
fun historyItems(response: HistoryResponse): List<Order> =
    response.items.orEmpty().map { it.toOrder(Order.Mode.HISTORY) }
