package unnamed

/** The custom exchanger screen's state (CustomExchangerState in the screen). */
data class ExchangerState(
    val isLoading: Boolean = true,
    val wasChanged: Boolean = false,
    val companies: List<ExchangerCompany>? = emptyList(),
    val isAvailable: Boolean = true,
    val toast: Event<Int>? = null,
)
