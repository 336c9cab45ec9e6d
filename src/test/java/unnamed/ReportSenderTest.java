/*
 * Tests ReportSender, which posts order status changes and extra-service files to the backend,
 * against a local backend and the app's Room database. setUp stores the device uuid before
 * building the sender, because requests must carry it as deviceId. It also passes a PublishSubject
 * as the sender's stream of fare calculations, so a test can emit one by hand. Each test inserts
 * unsent changes through io. It then checks both the requests the backend recorded and the sent
 * flag in the database.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import backend.BackendStandIn;
import com.dorrania.multipassme.App;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {
    private BackendStandIn backend;
    private AppDao dao;
    private final PublishSubject<FareBreakdown> calculations = PublishSubject.create();
    private ReportSender sender;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        AppConfig.baseUrl = backend.baseUrl();
        AppSettings settings = App.appComponent.appSettings();
        // commit, unlike apply, writes synchronously, so the uuid is stored before the sender's
        // first request reads it.
        settings.getPreferences().edit().putString("uuid", "driver-uuid-1").commit();
        dao = App.appComponent.appDao();
        sender = new ReportSender(dao, App.appComponent::api, settings, RuntimeEnvironment.getApplication(), calculations);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The database is closed after each test so its connection does not outlast the test.
        App.appComponent.database().close();
    }

    /** Room refuses the main thread, which is the test's. */
    private static <T> T io(Callable<T> call) {
        // blockingGet holds the test thread until the IO-scheduler result arrives and rethrows any
        // failure, so callers get plain values.
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    private OrderStatusChange unsent(long orderId, Order.OrderStatus status, Boolean taxing, long timestamp) {
        // The insert returns the new row id. A second object is built with that id so the change
        // handed to the sender matches the stored row.
        long id = io(() -> dao.insertOrderStatusChange(new OrderStatusChange(0, orderId, status, taxing, null, null, timestamp)));
        return new OrderStatusChange(id, orderId, status, taxing, null, null, timestamp);
    }

    @Test
    public void statusChangeReachesTheBackendAndIsMarkedSent() {
        OrderStatusChange change = unsent(601, Order.OrderStatus.DRIVING, true, 1000L);
        // The request also runs on the IO thread because it writes the sent flag to Room. Result
        // code 0 must mark the row sent, and the recorded request must name the uuid from setUp,
        // the status and the taxing flag.
        assertEquals(0, io(() -> sender.requestStatusChange(change, false, null, false).blockingGet()).getResultCode());
        assertTrue(io(() -> dao.getOrderStatusChangesByOrder(601)).get(0).sent);
        String request = backend.received.get(0);
        assertTrue(request, request.startsWith("statusChange: ") && request.contains("\"deviceId\":\"driver-uuid-1\"")
                && request.contains("\"status\":\"DRIVING\"") && request.contains("\"taxing\":true"));
    }

    @Test
    public void refusedChangeStaysUnsentAndTheBackgroundSenderStopsAtIt() throws Exception {
        OrderStatusChange change = unsent(999, Order.OrderStatus.WAITING, null, 2000L);
        // The backend refuses order 999 with code 31, and the change must stay unsent.
        assertEquals(31, io(() -> sender.requestStatusChange(change, false, null, false).blockingGet()).getResultCode());
        // The refusal started the background sender, which tries the change once more and stops.
        for (int i = 0; i < 100 && sender.statusChangeSending.get(); i++) {
            Thread.sleep(50);
        }
        assertFalse(sender.statusChangeSending.get());
        assertFalse(io(() -> dao.getUnsentOrderStatusChange()).sent);
        // Exactly two requests are expected: the direct one and the background sender's single
        // retry, so the sender must not loop on a refusal.
        assertEquals(2, backend.received.size());
    }

    @Test
    public void newCalculationSendsWhatIsUnsent() throws Exception {
        unsent(601, Order.OrderStatus.TRANSPORTING, true, 3000L);
        // Emitting any calculation triggers sending. The fare values are all zero or null because
        // only the event matters.
        calculations.onNext(new FareBreakdown(0, 0, 0, 0, 0, 0, null, null, null, null, 0, null, null, null,
                null, 0, 0, 0, 0, null, 0, 0, 0, 0, 0, 0, PayType.CASH));
        // Waits up to 100 rounds of 50 ms, about five seconds, until no unsent change remains,
        // querying Room off the main thread each round.
        for (int i = 0; i < 100 && io(() -> dao.getUnsentOrderStatusChange() != null); i++) {
            Thread.sleep(50);
        }
        assertTrue(io(() -> dao.getOrderStatusChangesByOrder(601)).get(0).sent);
    }

    @Test
    public void uploadDeletesTheFileOnlyWhenTheBackendTakesIt() throws IOException {
        File taken = extraFile("taken.jpg"), kept = extraFile("kept.jpg");
        // An accepted upload deletes the file. With the backend stopped the upload throws
        // IOException and the file must remain, so a failed send loses nothing.
        sender.sendExtraServicesFile(taken);
        assertFalse(taken.exists());
        backend.stop();
        assertThrows(IOException.class, () -> sender.sendExtraServicesFile(kept));
        assertTrue(kept.exists());
    }

    private static File extraFile(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 300 zero bytes give each file non-empty content to upload.
            out.write(new byte[300]);
        }
        return file;
    }
}
