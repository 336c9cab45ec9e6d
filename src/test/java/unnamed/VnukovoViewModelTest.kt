/*
 * Checks VnukovoViewModel's queue polling against a local backend, with both the HTTP base URL and
 * the park socket URL pointed at it. startQueue returns the watched state after the first check. A
 * stopped backend must then give an error state whose notification carries the generic network
 * error.
 */
package unnamed

import android.os.Looper
import androidx.lifecycle.LiveData
import backend.BackendStandIn
import com.dorrania.multipassme.App
import com.dorrania.multipassme.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Vnukovo queue view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class VnukovoViewModelTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = BackendStandIn.start(0)
        AppConfig.baseUrl = backend.baseUrl()
        AppConfig.parkSocketUrl = backend.socketUrl()
    }

    @After
    fun stopBackend() = backend.stop()

    /** The view model as the main screen gets it, watched, 10 s on: the first queue check. */
    private fun startQueue(): LiveData<VnukovoState> {
        val vm = App.appComponent!!.viewModelFactory().create(VnukovoViewModel::class.java)
        // The empty observer keeps the LiveData active, so the view model's state updates while
        // the test only reads values.
        vm.stateLive.observeForever {}
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        this.vm = vm
        return vm.stateLive
    }

    private lateinit var vm: VnukovoViewModel

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // check throws IllegalStateException with "timed out" after ten seconds, twice the
            // wait in awaitMain, and that fails the test.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aFailedCheckShowsTheError() {
        backend.stop()
        val state = startQueue()
        awaitUntil { state.value?.error != null }
        // The wait watches the error field, but the message is read from notificationEvent's
        // content.
        assertEquals(R.string.generic_network_error, state.value!!.notificationEvent!!.content)
    }
}
