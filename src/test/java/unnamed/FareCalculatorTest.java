/*
 * Checks that the fare calculator builds a fare from the status changes, positions and extra
 * services stored for an order, and that a taxing toggle is stored and journalled. Each test
 * inserts rows through the DAO on an io thread and hands the calculator an order with setOrder. It
 * waits for the component's action queue to reach a marker, so the queued work is done before
 * anything is asserted. The calculation is run directly and is also observed on calculationSource.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrania.multipassme.App;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FareCalculatorTest {
    // minimal 100; town 20/km; wait 5 min included, then 10/min; suburb 30/km; standstill 1 min
    // included, then 3/min, below 5 km/h
    private static final String TARIFF = "s/2/100/0/20/5/10/30/1/3/5/0/0/0/0";
    private AppDao dao;
    private AppSettings settings;
    private FareCalculator calculator;

    @Before
    public void setUp() {
        dao = App.appComponent.appDao();
        settings = App.appComponent.appSettings();
        calculator = App.appComponent.fareCalculator();
    }

    @After
    public void closeDatabase() {
        App.appComponent.database().close();
    }

    /** Room refuses the main thread, which is the test's. */
    private static <T> T io(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * Enqueues a latch countdown behind the actions already queued and waits up to ten seconds for
     * it to run, so the work queued by setOrder or setTaxingState is done before the assertions.
     */
    private void drainQueue() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        App.appComponent.actionQueue().enqueue(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Builds a booked order from JSON with the shared tariff, a 10 percent discount and 6.5
     * bonuses to use.
     */
    private static Order order(long id, String status) {
        String json = "{\"id\":" + id + ",\"coreId\":\"A-" + id + "\",\"status\":\"" + status + "\",\"tariff\":\"" + TARIFF
                + "\",\"discountPercent\":10,\"bonuses\":6.5,\"useBonuses\":true,\"lat\":55.0,\"lon\":37.0}";
        return AppConfig.json.fromJson(json, TaxiOrder.class).toOrder(Order.Mode.MY_BOOKED);
    }

    /**
     * Longitude stays at 37.0, so only latitude adds distance; the row is inserted on an io thread
     * for Room.
     */
    private void position(double lat, long time, Position.PositionViewType inTown) {
        io(() -> {
            dao.insertPosition(new Position(0, lat, 37.0, null, 5f, null, time, inTown, true));
            return true;
        });
    }

    private void status(long orderId, Order.OrderStatus status, long time) {
        io(() -> dao.insertOrderStatusChange(new OrderStatusChange(0, orderId, status, true, null, null, time)));
    }

    @Test
    public void rideGivesTheTariffsFare() throws Exception {
        // Waiting starts an hour back, the ride 10 minutes later, and completion 5 minutes after
        // that: 10 wait minutes and 5 ride minutes.
        long waitStart = System.currentTimeMillis() - 3_600_000L;
        long rideStart = waitStart + 600_000L;
        status(7, Order.OrderStatus.WAITING, waitStart);
        status(7, Order.OrderStatus.TRANSPORTING, rideStart);
        status(7, Order.OrderStatus.COMPLETE, rideStart + 300_000L);
        // 1 km in town, 2 km out of town, then two minutes standing with the meter on
        position(55.0, rideStart, Position.PositionViewType.YES);
        // 0.009° of latitude is about 1 km, all in town: 1 × 20 = 20.
        position(55.009, rideStart + 60_000L, Position.PositionViewType.YES);
        // 0.018° more is about 2 km, ending at an out-of-town point, and is taxed as suburb: 2 ×
        // 30 = 60.
        position(55.027, rideStart + 120_000L, Position.PositionViewType.NO);
        // The same point two minutes later gives 2 standstill minutes; 1 is included, so 1 × 3 =
        // 3.
        position(55.027, rideStart + 240_000L, Position.PositionViewType.NO);
        io(() -> {
            dao.insertExtraService(new OrderRequest(0, "Багаж", 40L, null, 1, 1, 40L, false, false, false));
            return true;
        });
        TestObserver<FareBreakdown> published = calculator.calculationSource.test();

        calculator.setOrder(order(7, "COMPLETE"));
        drainQueue();
        // calculateCharges uses Room, so it runs through io.
        FareBreakdown fare = io(calculator::calculateCharges);

        assertEquals(100, fare.getMinimalCost());
        assertEquals(10, fare.getWaitMinutes());
        // 10 wait minutes with 5 included: 5 × 10 = 50.
        assertEquals(50, fare.getWaitCost());
        assertEquals(5, fare.getRideMinutes());
        assertEquals(new BigDecimal(1), fare.getDistKm());
        assertEquals(20, fare.getDistCost());
        assertEquals(new BigDecimal(2), fare.getSuburbKmTaxed());
        assertEquals(60, fare.getSuburbCost());
        assertEquals(2, fare.getStandstillMinutesTaxed());
        assertEquals(3, fare.getStandstillCost());
        assertEquals(40, fare.getExtraServicesCost());
        // 100 minimal + 50 wait + 20 town + 60 suburb + 3 standstill + 40 extra service = 273.
        assertEquals(273, fare.getTotalCost());
        // 10 percent of 273 is 27.3, kept as 27; of the 6.5 bonuses, 6 are used; 273 − 27 − 6 =
        // 240.
        assertEquals(27, fare.getDiscountAmount());
        assertEquals(6, fare.getBonusesUsed());
        assertEquals(240, fare.getFinalCost());
        assertEquals(PayType.CASH, fare.payType);
        List<FareBreakdown> values = published.values();
        // The last breakdown published on calculationSource has the same final cost.
        assertEquals(240, values.get(values.size() - 1).getFinalCost());
    }

    @Test
    public void togglingTaxingStoresItAndQueuesAStatusChange() throws Exception {
        calculator.setOrder(order(8, "TRANSPORTING"));
        drainQueue();
        // a new metered order starts with taxing on
        assertTrue(settings.getTaxingOn());
        TestObserver<FareBreakdown> published = calculator.calculationSource.test();

        FareCalculator.setTaxingState(calculator, false);
        drainQueue();

        assertFalse(settings.getTaxingOn());
        assertFalse(calculator.getTaxingEnabled());
        List<OrderStatusChange> changes = io(() -> dao.getOrderStatusChangesByOrder(8));
        OrderStatusChange last = changes.get(changes.size() - 1);
        // The toggle is journalled as a status change with no order status, taxing false and the
        // current fare attached.
        assertNull(last.orderStatus);
        assertEquals(Boolean.FALSE, last.taxing);
        assertNotNull(last.calcResult);
        assertFalse(published.values().isEmpty());
    }
}
