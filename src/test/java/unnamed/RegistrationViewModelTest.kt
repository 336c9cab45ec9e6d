/*
 * Tests RegistrationViewModel's phone login against a local backend. Asking for companies either
 * registers at once when the backend gives one company, or posts the company list so the user can
 * pick one. Registering stores the uuid and token in the app settings, and each failure becomes a
 * string-resource error event. Results are one-shot events read with getContentIfNotHandled, so
 * each test reads an event once. awaitMain is also used by SharedBaseTest as the common wait.
 */
package unnamed

import android.os.Looper
import backend.BackendStandIn
import com.dorrania.multipassme.App
import com.dorrania.multipassme.R
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (Rx answers come from the IO thread). */
fun awaitMain(condition: () -> Boolean) {
    // Five-second deadline; once it has passed, the assertion inside the loop fails the test with
    // "timed out" instead of returning quietly.
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

@RunWith(RobolectricTestRunner::class)
class RegistrationViewModelTest {
    private lateinit var backend: BackendStandIn
    private lateinit var viewModel: RegistrationViewModel
    private val settings get() = App.appComponent!!.appSettings()

    @Before
    fun start() {
        backend = BackendStandIn.start(0)
        AppConfig.baseUrl = backend.baseUrl()
        viewModel = App.appComponent!!.viewModelFactory().create(RegistrationViewModel::class.java)
    }

    @After
    fun stop() = backend.stop()

    private fun errorAfterRegister(phone: String): Int? {
        // errorMessage is cleared first so the wait below sees only this call's error, not one
        // left by an earlier call in the same test; reading the content afterwards consumes the
        // event.
        viewModel.errorMessage.value = null
        viewModel.registerDevice(phone, null)
        awaitMain { viewModel.errorMessage.value != null }
        return viewModel.errorMessage.value!!.getContentIfNotHandled()
    }

    @Test
    fun oneCompanyRegistersAtOnceAndStoresUuidAndToken() {
        // The ten-digit local number comes back with +7 in front ("9167654321" becomes
        // "+79167654321"), and second is false here but true for the number the backend does not
        // know.
        viewModel.requestCompanies("9167654321")
        awaitMain { viewModel.loginResult.value != null }
        val result = viewModel.loginResult.value!!.getContentIfNotHandled()!!
        assertEquals("+79167654321", result.first)
        assertFalse(result.second)
        assertEquals("driver-uuid-2", settings.uuid)
        // The test expects the token to hold the same value as the uuid after registration.
        assertEquals("driver-uuid-2", settings.token)
        assertTrue(backend.received.last().startsWith("register: {\"companyId\":2,"))
    }

    @Test
    fun twoCompaniesArePostedAndTheChosenOneRegisters() {
        viewModel.requestCompanies("9161234567")
        awaitMain { viewModel.companiesResult.value != null }
        val companies = viewModel.companiesResult.value!!.getContentIfNotHandled()!!
        assertEquals(2, companies.size)
        // companies[1] is chosen and the request must carry companyId 2; settings.uuid turning
        // non-null is the sign that registration has finished.
        viewModel.registerDevice("+79161234567", companies[1])
        awaitMain { settings.uuid != null }
        assertEquals("driver-uuid-1", settings.uuid)
        assertTrue(backend.received.last().startsWith("register: {\"companyId\":2,"))
    }

    @Test
    fun failuresGiveTheirMessages() {
        viewModel.requestCompanies("9990000000")
        awaitMain { viewModel.loginResult.value != null }
        assertTrue(viewModel.loginResult.value!!.getContentIfNotHandled()!!.second)
        // Each call to errorAfterRegister runs one registration, and each number draws its own
        // refusal message. Registration maps a lost connection to network_error, not the
        // generic_network_error the QR screen uses. None of these registrations may store a uuid.
        assertEquals(R.string.register_error_driver_not_found, errorAfterRegister("+79990000000"))
        assertEquals(R.string.error_obsolete_app_version, errorAfterRegister("+79163333333"))
        backend.stop()
        assertEquals(R.string.network_error, errorAfterRegister("+79161234567"))
        assertNull(settings.uuid)
    }

    @Test
    fun blockExpiryTimeCountsDown() {
        viewModel.registerDevice("+79160000000", null)
        // registerResult pairs a message id with a number; a blocked phone gives
        // register_error_blocked and 5.
        awaitMain { viewModel.registerResult.value?.first != null }
        assertEquals(R.string.register_error_blocked, viewModel.registerResult.value!!.first)
        assertEquals(5L, viewModel.registerResult.value!!.second)
        // A countdown whose end lies 1 ms in the past must return false from its first tick and
        // clear the block message to null.
        assertFalse(BlockCountdownTask(Date(System.currentTimeMillis() - 1), viewModel).tick())
        assertNull(viewModel.registerResult.value!!.first)
    }
}
