/*
 * Checks how a TaxiOrder, parsed with AppConfig.json, becomes an Order. The booked list comes from
 * the app's API against a BackendStandIn on a free port; the other cases parse JSON directly and
 * convert it in AVAILABLE mode. The assertions pin the price text, which payment type wins, the
 * time windows, and what unknown or missing fields turn into.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendStandIn;
import com.dorrania.multipassme.App;
import com.google.android.gms.maps.model.LatLng;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        AppConfig.baseUrl = backend.baseUrl();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Only the fields in the given JSON are set, so each test shows what toOrder makes of just
     * those fields.
     */
    private static Order pushed(String json) {
        return AppConfig.json.fromJson(json, TaxiOrder.class).toOrder(Order.Mode.AVAILABLE);
    }

    @Test
    public void bookedOrderListGivesApproximatePriceAndTimeWindows() {
        // blockingGet waits on the real API call to the backend, so this test needs the backend
        // started in setUp.
        List<TaxiOrder> list = App.appComponent.api().getMyOrders(new BaseListPreset("token-1")).blockingGet();
        Order order = list.get(0).toOrder(Order.Mode.MY_BOOKED);
        long deadline = 1767265200000L;
        assertEquals("≈980", order.price);
        assertEquals(PayType.ONLINE, order.payType);
        assertEquals("Комфорт", order.tariffLevel);
        // Windows are counted back from the deadline: cancelling is allowed until 30 minutes
        // before, 1767265200000 − 1800000 = 1767263400000, and driving from 60 minutes before,
        // 1767261600000; there is no lower cancel bound.
        assertEquals(Long.valueOf(deadline - TimeUnit.MINUTES.toMillis(30)), order.cancelAllowedBefore);
        assertNull(order.cancelAllowedAfter);
        assertEquals(Long.valueOf(deadline - TimeUnit.MINUTES.toMillis(60)), order.drivingAllowedFrom);
        assertEquals(new LatLng(55.605, 37.286), order.getStops().get(0).getLatLng());
    }

    @Test
    public void hiddenApproximatePriceShowsTilde() {
        assertEquals("~", pushed("{\"price\":500,\"tariff\":\"s/t/300/2/30\",\"showApproximatePrice\":false}").price);
    }

    @Test
    public void qrPaymentWinsOverCorporateAndCard() {
        // QR wins even with corporate and card set, corporate wins over noCash, and with no flags
        // at all the order is cash.
        assertEquals(PayType.QR, pushed("{\"qrPayment\":true,\"corporate\":true,\"card\":true}").payType);
        assertEquals(PayType.CORPORATE, pushed("{\"corporate\":true,\"noCash\":true}").payType);
        assertEquals(PayType.CASH, pushed("{}").payType);
    }

    @Test
    public void unknownStatusOrMissingTariffStillGivesAnOrder() {
        // An unrecognised status becomes null instead of failing the parse, and negative bonuses
        // come out as 0.
        Order order = pushed("{\"status\":\"LOST\",\"bonuses\":-3.5}");
        assertNull(order.status);
        assertNull(order.tariffLevel);
        assertEquals(0, order.availableBonuses);
        assertTrue(order.move);
        assertFalse(order.booked);
    }
}
