/*
 * Drives the vehicle inspection from start to end under Robolectric, against a BackendStandIn
 * started on a free port. The inspection view model fetches the angles to photograph. A
 * CameraViewModel then shoots them in turn and saves a file for each, which the inspection picks
 * up, and sending uploads those files. Each test sets the backend URL, token and uuid before any
 * view model is made, and closes the database afterwards. Two tests stop the backend in the middle
 * of the flow so the first send fails, then start it again on the same port: once to retry from
 * the inspection, once to let MainActivity's timed work on the computation scheduler retry it.
 */
package unnamed

import android.Manifest
import android.os.Looper
import backend.BackendStandIn
import com.dorrania.multipassme.App
import com.dorrania.multipassme.ui.main.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InspectionTest {
    private lateinit var backend: BackendStandIn
    /**
     * Read through a getter, so every use reads App.appComponent afresh; the !! fails the test at
     * once if the component is not there.
     */
    private val component get() = App.appComponent!!

    @Before
    fun startBackend() {
        // Port 0 lets the backend pick a free port, and AppConfig.baseUrl is pointed at it before
        // any test creates a view model.
        backend = BackendStandIn.start(0)
        AppConfig.baseUrl = backend.baseUrl()
        component.appSettings().token = "token-1"
        component.appSettings().uuid = "driver-uuid-1"
    }

    @After
    fun stopBackend() {
        backend.stop()
        // Closes the database the component opened, so it is not left open into the next test.
        component.database().close()
    }

    /** Runs the main looper until [done] holds; the database and the backend answer on other threads. */
    private fun waitFor(done: () -> Boolean) {
        // 250 rounds of 20 ms give about five seconds. The main looper is idled before each check
        // so that callbacks posted from other threads have run.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /**
     * Tests rely on the angle list being loaded once the state is CAPTURING, so the view model is
     * only returned after that.
     */
    private fun inspection() = component.viewModelFactory().create(InspectionViewModel::class.java)
        .also { vm -> waitFor { vm.state == InspectionViewModel.Status.CAPTURING } }

    /** Photographs every angle the way the camera screen does, and returns to the inspection. */
    private fun photographEachAngle(inspection: InspectionViewModel) {
        val camera = component.viewModelFactory().create(CameraViewModel::class.java)
        camera.prepareCamera()
        // The camera must be ready and know all three angles before it is bound; each shutter
        // click then moves to the next angle name in this order.
        waitFor { camera.state.value.cameraState == CameraState.READY && camera.angleCount == 3 }
        camera.onCameraBound()
        for (name in listOf("Спереди", "Слева", "Сзади")) {
            assertEquals(name, camera.state.value.angleName)
            camera.onShutterButtonClick()
            // After a shot, either the shutter is enabled for the next angle or, after the last
            // one, the camera asks to go back to the inspection; either ends the wait.
            waitFor { camera.state.value.isShutterEnabled || camera.state.value.navigateToInspection }
        }
        assertTrue(camera.state.value.navigateToInspection)
        // The inspection counts the camera's saved photos only once it reaches ALL_CAPTURED.
        waitFor { inspection.state == InspectionViewModel.Status.ALL_CAPTURED }
    }

    /** ViewClickHandler 5 sends on a thread of its own. */
    private fun send(inspection: InspectionViewModel) = Thread { inspection.sendInspections() }.run { start(); join() }

    /** Photographs every angle and sends them while the backend is down; gives the photos and the backend's port. */
    private fun sendWhileTheBackendIsDown(inspection: InspectionViewModel): Pair<List<File>, Int> {
        photographEachAngle(inspection)
        val files = inspection.angles.map { File(it.filepath!!) }
        val port = backend.baseUrl().substringAfterLast(':').trimEnd('/').toInt()
        // With the backend stopped the send must fail, which the callers rely on.
        backend.stop()
        send(inspection)
        return files to port
    }

    @Test
    fun requestGivesTheAnglesToPhotograph() {
        val inspection = inspection()
        assertEquals(listOf("Спереди", "Слева", "Сзади"), inspection.angles.map { it.name })
        assertTrue(inspection.angles.all { it.sessionId == "inspection-1" && it.filepath == null })
        assertEquals("inspection-1", component.appSettings().inspectionsKey)
    }

    @Test
    fun eachAngleIsPhotographedInTurnThenTheInspectionShowsThemAll() {
        val inspection = inspection()
        photographEachAngle(inspection)
        assertEquals(3, inspection.angles.size)
        assertTrue(inspection.angles.all { File(it.filepath!!).length() > 0 })
    }

    @Test
    fun sendingKeepsThePhotosOnAnErrorAndDeletesThemOnceTaken() {
        val inspection = inspection()
        val (files, port) = sendWhileTheBackendIsDown(inspection)
        // A failed send leaves the state at ALL_CAPTURED and every photo on disk, ready to retry.
        assertEquals(InspectionViewModel.Status.ALL_CAPTURED, inspection.state)
        assertTrue(files.all { it.exists() })

        backend = BackendStandIn.start(port)
        send(inspection)
        // Once the backend takes them, the state becomes ALL_SENT, the files are deleted, and
        // exactly one upload request arrives per angle.
        assertEquals(InspectionViewModel.Status.ALL_SENT, inspection.state)
        assertFalse(files.any { it.exists() })
        assertEquals(3, backend.received.count { it.startsWith("uploadInspection: ") })
    }

    @Test
    fun photosThatFailedToSendAreSentAgainByTheMainScreen() {
        val (files, port) = sendWhileTheBackendIsDown(inspection())
        backend = BackendStandIn.start(port)

        // The TestScheduler replaces RxJava's computation scheduler, so MainActivity's timed work
        // runs only when the test advances time; finally resets it for later tests.
        val ticks = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        try {
            // A login and location permissions let MainActivity set up fully, and its view model
            // is awaited before any time is advanced.
            component.appSettings().login = "+79161234567"
            shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
            waitFor { screen.get().mainViewModel.initialized }
            // 130 seconds of virtual time bring on the main screen's retry; the photos disappear
            // only after all three have been uploaded.
            ticks.advanceTimeBy(130, TimeUnit.SECONDS)
            waitFor { files.none { it.exists() } }
            assertEquals(3, backend.received.count { it.startsWith("uploadInspection: ") })
            screen.destroy()
        } finally {
            RxJavaPlugins.reset()
        }
    }
}
