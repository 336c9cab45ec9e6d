package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import backend.BackendStandIn;
import com.dorrania.multipassme.App;
import io.reactivex.subjects.PublishSubject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {
    private BackendStandIn backend;
    private final List<OrderStatusChange> unsent = new CopyOnWriteArrayList<>();
    private final List<OrderStatusChange> updated = new CopyOnWriteArrayList<>();
    private final PublishSubject<FareBreakdown> calculations = PublishSubject.create();
    private ReportSender sender;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        AppConfig.baseUrl = backend.baseUrl();
        AppSettings settings = App.appComponent.appSettings();
        settings.getPreferences().edit().putString("uuid", "driver-uuid-1").commit();
        AppDao dao = new AppDao() {
            public OrderStatusChange getUnsentOrderStatusChange() {
                return unsent.isEmpty() ? null : unsent.get(0);
            }

            public void updateOrderStatusChange(OrderStatusChange change) {
                updated.add(change);
                unsent.remove(change);
            }

            public List<InspectionAngle> getReadyUnsentInspectionAngles() {
                return Collections.emptyList();
            }

            public void markInspectionAngleSent(long id) {
            }
        };
        sender = new ReportSender(dao, App.appComponent::api, settings, RuntimeEnvironment.getApplication(), calculations);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void statusChangeReachesTheBackendAndIsMarkedSent() {
        OrderStatusChange change = new OrderStatusChange(1, 601, Order.OrderStatus.DRIVING, true, null, null, 1000L);
        assertEquals(0, sender.requestStatusChange(change, false, null, false).blockingGet().getResultCode());
        assertTrue(change.sent);
        assertEquals(Collections.singletonList(change), updated);
        String request = backend.received.get(0);
        assertTrue(request, request.startsWith("statusChange: ") && request.contains("\"deviceId\":\"driver-uuid-1\"")
                && request.contains("\"status\":\"DRIVING\"") && request.contains("\"taxing\":true"));
    }

    @Test
    public void refusedChangeStaysUnsentAndTheBackgroundSenderStopsAtIt() throws Exception {
        OrderStatusChange change = new OrderStatusChange(2, 999, Order.OrderStatus.WAITING, null, null, null, 2000L);
        unsent.add(change);
        assertEquals(31, sender.requestStatusChange(change, false, null, false).blockingGet().getResultCode());
        // The refusal started the background sender, which tries the change once more and stops.
        for (int i = 0; i < 100 && sender.statusChangeSending.get(); i++) {
            Thread.sleep(50);
        }
        assertFalse(sender.statusChangeSending.get());
        assertFalse(change.sent);
        assertTrue(updated.isEmpty());
        assertEquals(2, backend.received.size());
    }

    @Test
    public void newCalculationSendsWhatIsUnsent() throws Exception {
        unsent.add(new OrderStatusChange(3, 601, Order.OrderStatus.TRANSPORTING, true, null, null, 3000L));
        calculations.onNext(new FareBreakdown(0, 0, 0, 0, 0, 0, null, null, null, null, 0, null, null, null,
                null, 0, 0, 0, 0, null, 0, 0, 0, 0, 0, 0, PayType.CASH));
        for (int i = 0; i < 100 && !unsent.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(unsent.isEmpty());
        assertTrue(updated.get(0).sent);
    }

    @Test
    public void uploadDeletesTheFileOnlyWhenTheBackendTakesIt() throws IOException {
        File taken = extraFile("taken.jpg"), kept = extraFile("kept.jpg");
        sender.sendExtraServicesFile(taken);
        assertFalse(taken.exists());
        backend.stop();
        assertThrows(IOException.class, () -> sender.sendExtraServicesFile(kept));
        assertTrue(kept.exists());
    }

    private static File extraFile(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[300]);
        }
        return file;
    }
}
