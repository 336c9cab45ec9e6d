/*
 * Feeds FirebaseService.onMessageReceived with RemoteMessages built from a Bundle, as a push
 * arrives. It then checks where each type ends up: the message handler's stateSubject, system
 * notifications, started activities, the router, Room and the app settings. setUp starts a
 * BackendStandIn and grants the notification permission. It also gives every MediaPlayer source a
 * 100 ms duration so sounds can be prepared, creates the service, and records each state the
 * handler emits. Tests that replace RxJava's computation scheduler rely on tearDown to reset the
 * plugins.
 */
package unnamed

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import backend.BackendStandIn
import com.dorrania.multipassme.App
import com.dorrania.multipassme.R
import com.dorrania.multipassme.services.FirebaseService
import com.dorrania.multipassme.ui.main.MainActivity
import com.dorrania.multipassme.ui.start.StartActivity
import com.dorrania.multipassme.ui.suggest.OrderSuggestActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val component get() = App.appComponent!!
    private lateinit var backend: BackendStandIn
    private lateinit var service: FirebaseService
    /**
     * Every StatePair the handler emits during the test, in order; it stays empty when a push is
     * not handled.
     */
    private val states = mutableListOf<StatePair>()

    @Before
    fun setUp() {
        backend = BackendStandIn.start(0)
        AppConfig.baseUrl = backend.baseUrl()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        service = Robolectric.buildService(FirebaseService::class.java).create().get()
        component.messageHandlerProvider.get().stateSubject.subscribe { states += it }
    }

    @After
    fun tearDown() {
        backend.stop()
        RxJavaPlugins.reset()
    }

    /**
     * A minimal order JSON with the given id and status, which defaults to FIXED.
     */
    private fun order(id: Long, status: String = "FIXED") = """{"id":$id,"status":"$status","price":650,"tariff":"s/f/650/0/0/5/10/0/3/7/5",""" +
        """"stringAddress":"Тверская, 1","lat":55.75,"lon":37.61,"destinations":[]}"""

    private fun push(type: String, vararg data: Pair<String, String>) {
        val bundle = Bundle().apply {
            putString("type", type)
            // google.sent_time is the key RemoteMessage reads its sent time from; the type and the
            // data go in as plain string extras.
            putLong("google.sent_time", 1767261600000L)
            data.forEach { (key, value) -> putString(key, value) }
        }
        service.onMessageReceived(RemoteMessage(bundle))
        // Idling the main looper runs what the service posted to the main thread before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun notification(channel: NotificationChannelType): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(channel.notificationId)

    private fun <T> await(get: () -> T?): T {
        // Polls up to 100 times, 50 ms apart, about five seconds, and returns the first value that
        // is not null.
        repeat(100) { get()?.let { return it }; Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    @Test
    fun newOrderReachesStateSubjectNotificationStartAndMyOrders() {
        val refreshes = mutableListOf<Any>()
        // The subscription lasts only around the push, so refreshes holds just what this push
        // caused: a single true.
        val refresh = MyOrdersViewModel.events.subscribe { refreshes += it }
        push("YOUR_NEW_ORDER", "body" to "Новый заказ", "ritmLkPage" to "orders", "order" to order(601))
        refresh.dispose()

        assertEquals(MessageType.YOUR_NEW_ORDER, states.single().messageType)
        assertEquals(601L, states.single().order.id)
        val shown = notification(NotificationChannelType.ORDERS)!!
        assertEquals(NotificationChannelType.ORDERS.channelId, shown.channelId)
        assertEquals("Новый заказ", shown.extras.getString(Notification.EXTRA_TITLE))
        // The page from ritmLkPage travels as an extra on the notification's content intent.
        assertEquals("orders", shadowOf(shown.contentIntent).savedIntent.getStringExtra("com.dorrania.multipassme.RITM_LK_PAGE"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(StartActivity::class.java.name, started.component!!.className)
        // The start activity is launched from a service, which has no activity task of its own, so
        // it needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals(listOf<Any>(true), refreshes)
    }

    @Test
    fun urgentOrderOpensTheSuggestionOnlyWithoutCurrentOrder() {
        push("NEW_URGENT_ORDER", "order" to order(501))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(OrderSuggestActivity::class.java.name, started.component!!.className)
        assertEquals(501L, AppConfig.json.fromJson(started.getStringExtra("order"), Order::class.java).id)
        // The first urgent order opens the suggestion with the order as JSON and is kept in
        // knownOrderIds.
        assertEquals(setOf(501L), component.ordersProcessor().knownOrderIds)

        // With a current order on the taximeter, a second urgent order neither opens the
        // suggestion nor joins the known ids.
        component.fareCalculator().setOrder(AppConfig.json.fromJson(order(601), TaxiOrder::class.java).toOrder(Order.Mode.MY_BOOKED))
        push("NEW_URGENT_ORDER", "order" to order(502))
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(setOf(501L), component.ordersProcessor().knownOrderIds)
    }

    @Test
    fun anUpdateChangesTheCurrentOrderOnlyWhenItIsThatOrder() {
        component.appSettings().login = "+79161234567"
        component.appSettings().token = "driver-uuid-1"
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        // Waits up to ten seconds for initialization, without failing if it doesn't come.
        repeat(500) { if (!main.mainViewModel.initialized) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        main.mainViewModel.showOrder(AppConfig.json.fromJson(order(21, "DRIVING"), TaxiOrder::class.java).toOrder(Order.Mode.MY_BOOKED))

        // An update for another order leaves the current one unchanged; only an update for order
        // 21 changes its status.
        push("ORDER_UPDATED", "order" to order(22, "WAITING"))
        assertEquals(21L, main.mainViewModel.currentOrder.value!!.id)
        assertEquals(Order.OrderStatus.DRIVING, main.mainViewModel.currentOrder.value!!.status)
        push("ORDER_UPDATED", "order" to order(21, "WAITING"))
        assertEquals(Order.OrderStatus.WAITING, main.mainViewModel.currentOrder.value!!.status)
        screen.destroy()
    }

    @Test
    fun suggestionShowsTheFirstPendingOrderAtOnceAndTheNextAfterTenTicks() {
        val ticks = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        val viewModel = SuggestionViewModel().apply { init() }
        // With suggestForeground set, urgent orders wait for the view model instead of starting an
        // activity.
        component.messageHandlerProvider.get().suggestForeground = true
        push("NEW_URGENT_ORDER", "order" to order(501))
        push("NEW_URGENT_ORDER", "order" to order(502))
        assertNull(shadowOf(app).nextStartedActivity)

        // The first order shows after 1 s, is still there at 10 s, and gives way to 502 at 11 s.
        ticks.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals(501L, viewModel.orderLive.value!!.id)
        ticks.advanceTimeBy(9, TimeUnit.SECONDS)
        assertEquals(501L, viewModel.orderLive.value!!.id)
        ticks.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals(502L, viewModel.orderLive.value!!.id)
    }

    @Test
    fun newsAndChatPayloadsAreStored() = runBlocking {
        // News and chat JSON arrive as extras on a push of an ordinary type and are written to
        // Room away from the test, hence the polling reads.
        push("ORDER_UPDATED", "newsItem" to """{"id":71,"title":"Новый тариф","text":"С понедельника","cdat":5}""")
        push("ORDER_UPDATED", "dialog" to """{"id":"c9","type":2,"content":"Подъезжайте к терминалу A","timestamp":7}""")
        assertEquals("Новый тариф", await { runBlocking { component.appDao().observeNewsItems().first().firstOrNull() } }.title)
        val chat = await { runBlocking { component.appDao().observeChatItems().first().firstOrNull() } }
        assertEquals("Подъезжайте к терминалу A", chat.content)
        // A chat message that came by push is stored as sent.
        assertTrue(chat.sent)
    }

    @Test
    fun vnukovoAndAirportOfferKinds() {
        val queueEvents = mutableListOf<Unit>()
        // Dispatchers.Unconfined starts collecting at once on this thread, so the event from the
        // push is caught before the cancel.
        val collector = GlobalScope.launch(Dispatchers.Unconfined) { component.router().queueEvents.collect { queueEvents += it } }
        push("SHOW_VNUKOVO")
        collector.cancel()
        assertEquals(1, queueEvents.size)
        assertEquals(R.id.screen_vnukovo, component.router().screenSubject.blockingFirst().content)

        push("OFFER_TO_GO_AIRPORT", "body" to "Поедете во Внуково?")
        // The airport offer's body is stored in the settings and shown on the OTHER channel.
        assertEquals("Поедете во Внуково?", component.appSettings().airportOfferText)
        assertEquals(NotificationChannelType.OTHER.channelId, notification(NotificationChannelType.OTHER)!!.channelId)
    }

    @Test
    fun unknownTypeIsReportedAndNotHandled() {
        val reported = FirebaseCrashlytics.getInstance().exceptions
        // Only reports added by this push are counted, since the list may already hold earlier
        // ones.
        val before = reported.size
        push("NO_SUCH_TYPE")
        assertTrue(states.isEmpty())
        // An unknown type emits no state and is reported as an IllegalArgumentException.
        assertTrue(reported.drop(before).single() is IllegalArgumentException)
    }

    @Test
    fun newTokenIsStoredAndSent() {
        component.appSettings().token = "token-1"
        service.onNewToken("push-1")
        assertEquals("push-1", component.appSettings().pushToken)
        // Reads the received log under the backend's lock, since the request arrives on another
        // thread; it must carry both the new push token and the auth token.
        val sent = await { synchronized(backend) { backend.received.firstOrNull { it.startsWith("firebaseToken") } } }
        assertTrue(sent, sent.contains("\"notificationId\":\"push-1\"") && sent.contains("\"token\":\"token-1\""))
    }
}
