/*
 * Marks the balance state as loading, loads the balance, then clears the loading flag.
 */
package unnamed

class BalanceRefreshCoroutine(private val viewModel: BalanceViewModel) {
    suspend fun run() {
        viewModel.state.value = viewModel.state.value.copy(loading = true)
        viewModel.loadBalance()
        viewModel.state.value = viewModel.state.value.copy(loading = false)
    }
}
