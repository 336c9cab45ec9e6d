/*
 * Robolectric tests of QrPaymentViewModel against a local backend. Choosing a payment type must
 * turn the state from Idle into a QR link, and then into an expiry error once expirationDelay has
 * passed on the main looper. A stopped backend must give a network error instead. Each test starts
 * a fresh backend, points AppConfig.baseUrl at it and sets the session token before creating the
 * view model, so the request is built with both.
 */
package unnamed

import android.os.Looper
import backend.BackendStandIn
import com.dorrania.multipassme.App
import com.dorrania.multipassme.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QrPaymentViewModelTest {
    private lateinit var backend: BackendStandIn
    private lateinit var viewModel: QrPaymentViewModel

    @Before
    fun setUp() {
        backend = BackendStandIn.start(0)
        AppConfig.baseUrl = backend.baseUrl()
        App.appComponent!!.appSettings().token = "token-1"
        viewModel = App.appComponent!!.viewModelFactory().create(QrPaymentViewModel::class.java)
    }

    @After
    fun stopBackend() = backend.stop()

    /** Runs the main looper until the request's answer has changed the state. */
    private fun awaitAnswer() {
        // Polls up to 200 rounds of 25 ms, about five seconds, and on timeout returns without
        // failing, leaving the next assertion to report it.
        repeat(200) {
            if (viewModel.state.value.status != QrPaymentViewState.Idle) return
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun qrForADateIsShownAndExpiresAfterTheDelay() {
        assertEquals(QrPaymentViewState.Idle, viewModel.state.value.status)
        viewModel.selectPaymentType("2026-01-01")
        awaitAnswer()
        assertEquals(QrPaymentViewState.Success("https://pay.localhost/qr/2026-01-01"), viewModel.state.value.status)
        val request = backend.received.last()
        assertTrue(request, request.startsWith("paymentQr: ") && request.contains("token-1") && request.contains("2026-01-01"))

        // The looper is moved one second short of expirationDelay, where the QR must still be
        // shown. The last second then reaches the delay exactly and must switch to the expiry
        // error, which pins the timer to expirationDelay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(viewModel.expirationDelay - 1000))
        assertEquals(QrPaymentViewState.Success("https://pay.localhost/qr/2026-01-01"), viewModel.state.value.status)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(QrPaymentViewState.Error(R.string.driver_qr_expiration), viewModel.state.value.status)
    }

    @Test
    fun failedRequestGivesAnError() {
        // With the backend stopped the request fails at connection, and the QR screen maps that to
        // generic_network_error.
        backend.stop()
        viewModel.selectPaymentType("BONUSES")
        awaitAnswer()
        assertEquals(QrPaymentViewState.Error(R.string.generic_network_error), viewModel.state.value.status)
    }
}
