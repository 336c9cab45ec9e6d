package unnamed

import android.os.Looper
import androidx.lifecycle.ViewModel
import backend.BackendStandIn
import com.dorrania.multipassme.App
import com.dorrania.multipassme.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The custom exchanger's and history's view models against the backend stand-in: their failures. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = BackendStandIn.start(0)
        AppConfig.baseUrl = backend.baseUrl()
        App.appComponent!!.appSettings().token = "token-1"
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Each call asks the component's factory for a fresh instance.
     */
    private fun <T : ViewModel> viewModel(type: Class<T>) = App.appComponent!!.viewModelFactory().create(type)

    private fun awaitUntil(condition: () -> Boolean) {
        // Ten-second limit; once it passes, check throws IllegalStateException with "timed out".
        // Each round drains the main looper so posted state updates arrive, then sleeps 10 ms.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** What the exchanger screen's toggle does to a company. */
    private fun toggle(vm: CustomExchangerViewModel, id: Long) {
        val state = vm.mutableState.value
        // Flips the matching company's state, 0 to 1 and anything else to 0, and keeps the other
        // companies as they are; wasChanged marks the edit as unsaved.
        val companies = state.companies!!.map { if (it.id == id) ExchangerCompany.copy(it, if (it.state == 0) 1 else 0) else it }
        vm.mutableState.value = state.copy(wasChanged = true, companies = companies)
    }

    @Test
    fun aFailedExchangerSaveKeepsTheEdits() {
        val vm = viewModel(CustomExchangerViewModel::class.java)
        awaitUntil { !vm.state.value.isLoading }
        backend.stop()
        toggle(vm, 11)
        // runBlocking returns only after the save coroutine ends, so the state is final when it is
        // asserted.
        runBlocking { saveCustomExchangerSettingsCoroutine(vm) }
        assertEquals(R.string.toast_custom_exchanger_failed_to_update, vm.state.value.toast!!.content)
        // After the failed save, the list still holds the edited states instead of being reset,
        // and loading is cleared.
        assertEquals(listOf(0, 0), vm.state.value.companies!!.map { it.state })
        assertFalse(vm.state.value.isLoading)
    }

    @Test
    fun aFailedHistoryGivesTheErrorEvent() {
        // Stopped before the view model is created, so even its first fetch fails.
        backend.stop()
        val vm = viewModel(HistoryViewModel::class.java)
        awaitUntil { vm.state.value!!.error != null }
        assertEquals(R.string.history_fetch_error, vm.state.value!!.error!!.content)
        // The items stay an empty list, not null.
        assertEquals(emptyList<Order>(), vm.state.value!!.items)
    }
}
