/*
 * Tests SettingsViewModel set up as the main activity does: created by the factory, injected, then
 * setup called, in that order. SettingsCallback's periodic tick must bring the server's options
 * into both the app settings and the view model's live data. SettingsTimeCheck judges the server's
 * time against the device clock and handles refusal codes, and the tests feed it answers directly.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.BackendStandIn
import com.dorrania.multipassme.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var backend: BackendStandIn
    private val component get() = App.appComponent!!
    private val settings get() = component.appSettings()
    private lateinit var viewModel: SettingsViewModel

    @Before
    fun setUp() {
        backend = BackendStandIn.start(0)
        AppConfig.baseUrl = backend.baseUrl()
        settings.token = "token-1"
        // As MainActivity makes it.
        viewModel = component.viewModelFactory().create(SettingsViewModel::class.java)
        component.inject(viewModel)
        viewModel.setup()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun waitFor(done: () -> Boolean) {
        // Idles the main looper before each check, for up to 250 rounds 20 ms apart, about five
        // seconds, then fails the test.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /**
     * Parses the JSON into ServiceOptions with AppConfig.json and hands it straight to a
     * SettingsTimeCheck, with no network involved.
     */
    private fun answer(json: String) = SettingsTimeCheck(viewModel, 2).accept(AppConfig.json.fromJson(json, ServiceOptions::class.java))

    @Test
    fun periodicTickBringsTheServerSettingsToTheAppAndTheViewModel() {
        // Calling the callback directly with 0 runs one periodic round without waiting for a
        // timer.
        SettingsCallback(viewModel, 0).accept(0L)
        waitFor { viewModel.contactPhone.value != null }
        assertEquals("+74950000000", viewModel.contactPhone.value)
        assertEquals(true, viewModel.nightMode.value)
        assertEquals(false, viewModel.vibrationEnabled.value)
        assertEquals(false, viewModel.listShowPrice.value)
        assertEquals(true, viewModel.detailsShowPrice.value)
        // orderLimit is kept only in the app settings; on_line must be stored and also read back
        // through isOnline.
        assertEquals(3L, settings.orderLimit)
        assertTrue(settings.getBoolean("on_line") && SettingsViewModel.isOnline())
        // The server's clock agrees with this one, so the clock check is armed.
        assertNotNull(viewModel.serverBootTime)
    }

    @Test
    fun wrongClockAndObsoleteVersion() {
        // A server time 60 seconds behind the device counts as a wrong clock: the wrong-time event
        // fires and serverBootTime stays null, so the clock check is not armed.
        answer("""{"resultCode": 0, "serverTime": ${System.currentTimeMillis() - 60_000}}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, viewModel.wrongTimeEvent.value)
        assertNull(viewModel.serverBootTime)

        // A bare ApiResponse with result code 33 must raise the obsolete-version event.
        SettingsTimeCheck(viewModel, 1).accept(ApiResponse(33))
        assertNotNull(viewModel.stateLive.value!!.obsoleteVersionEvent)
    }

    @Test
    fun silentInTheRingtonePickerGivesNoSound() {
        // An OK result whose Intent carries no chosen ringtone counts as silent, so that message
        // type's sound becomes SoundPlayer.noSound.
        viewModel.onRingtoneResult(MessageType.NEW_URGENT_ORDER, 0, Activity.RESULT_OK, Intent())
        assertEquals(SoundPlayer.noSound, settings.sound(MessageType.NEW_URGENT_ORDER))
    }
}
