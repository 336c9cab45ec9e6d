package unnamed

import backend.BackendStandIn
import com.dorrania.multipassme.App
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = BackendStandIn.start(0)
        AppConfig.baseUrl = backend.baseUrl()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun rxCallReachesTheBackendAndBack() {
        val response = App.appComponent!!.api().login(PhoneLoginRequest("+79161234567", null)).blockingGet()
        assertEquals(0, response.resultCode)
        assertEquals("Аэропорт", response.companies!![1].nickname)
        assertEquals(6, App.appComponent!!.api().login(PhoneLoginRequest("+70000000000", null)).blockingGet().resultCode)
    }

    @Test
    fun suspendCallsReachTheBackendAndBack() = runBlocking {
        val api = App.appComponent!!.api()
        val queue = api.checkQueue(ApiRequest(1L))
        assertEquals(QueueState.IN_QUEUE, queue.state)
        assertEquals(5, queue.myNumber)
        val history = api.history(OrderListPreset("token-1"))
        assertEquals("940", history.items!![0].toOrder(Order.Mode.HISTORY).price)
        val edited = api.editCustomExchangerDriver(EditExchangerDriverRequest("token-1", listOf(Company2(11, 0))))
        assertEquals(0, api.getCustomExchangerDriver(TokenRequest("token-1")).companies[0].state)
        assertEquals(1, edited.companies.size)
    }

    @Test
    fun multipartChatFileComesBackAsItsUrl() = runBlocking {
        val body = okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
            .addFormDataPart("uuid", "driver-uuid-1")
            .addFormDataPart("file", "photo.jpg", okhttp3.RequestBody.create(null, "jpeg"))
            .build()
        val url = App.appComponent!!.api().uploadChatFile(body).fileUrl()
        assertTrue(url!!.endsWith("/files/photo.jpg"))
    }
}
