/*
 * Tests settings that live both in the app's preferences and on the server, and screens requested
 * through the router. A switch shows TURNING_ON while its update is in flight and becomes ON only
 * when the server accepts. When the request fails, the switch and the stored value keep their old
 * state and a network error event is raised.
 */
package unnamed

import backend.BackendStandIn
import com.dorrania.multipassme.App
import com.dorrania.multipassme.R
import com.dorrania.multipassme.ui.main.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedBaseTest {
    private lateinit var backend: BackendStandIn
    private val component get() = App.appComponent!!

    @Before
    fun start() {
        backend = BackendStandIn.start(0)
        AppConfig.baseUrl = backend.baseUrl()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun switchedSettingsPersistAndReachTheServer() {
        val viewModel = component.viewModelFactory().create(SettingsViewModel::class.java)
        component.inject(viewModel)
        viewModel.setup()
        // The state is checked before any looper run, so TURNING_ON must be set synchronously by
        // the call itself.
        viewModel.updateSetting(true, "on_line", SettingsViewModel.DEFAULT_SETTING)
        assertEquals(SettingsViewModel.SwitchState.TURNING_ON, viewModel.stateLive.value!!.onLine)
        awaitMain { viewModel.stateLive.value!!.onLine == SettingsViewModel.SwitchState.ON }
        assertTrue(SettingsViewModel.isOnline())
        // Flags go through updateFlag with the view model's flags, and their request must name the
        // group "flag".
        viewModel.updateFlag(true, "robot", viewModel.flags)
        awaitMain { viewModel.stateLive.value!!.robot == SettingsViewModel.SwitchState.ON }
        assertTrue(backend.received.any { it.startsWith("updateSetting: ") && it.contains("\"name\":\"on_line\",\"value\":true") })
        assertTrue(backend.received.last().contains("\"group\":\"flag\",\"name\":\"robot\""))
        // A new AppSettings on the same context reads the flag back, so it was saved to
        // preferences and not only held in memory.
        assertTrue(AppSettings(component.config.context).getBoolean("robot"))

        backend.stop()
        viewModel.updateSetting(false, "on_line", SettingsViewModel.DEFAULT_SETTING)
        awaitMain { viewModel.errorMessage.value != null }
        assertEquals(R.string.network_error, viewModel.errorMessage.value!!.getContentIfNotHandled())
        // After the failed request the switch is still ON and the stored on_line is still true, so
        // nothing changes locally before the server agrees.
        assertEquals(SettingsViewModel.SwitchState.ON, viewModel.stateLive.value!!.onLine)
        assertTrue(component.appSettings().getBoolean("on_line"))
    }

    @Test
    fun aScreenAskedThroughTheRouterIsShownOnce() {
        val viewModel = component.viewModelFactory().create(MainViewModel::class.java)
        component.inject(viewModel)
        // The screen is requested before onInitialized, and it must still reach navigation.
        component.router().screenSubject.onNext(Event(R.id.screen_ritm_lk))
        viewModel.onInitialized()
        awaitMain { viewModel.navigation.value != null }
        assertEquals(R.id.screen_ritm_lk, viewModel.navigation.value!!.getContentIfNotHandled()!!.screenId)
        assertEquals(R.id.screen_ritm_lk, viewModel.currentScreen)
        // A second read of the same event gives null, so the screen is opened only once.
        assertNull(viewModel.navigation.value!!.getContentIfNotHandled())
    }
}
