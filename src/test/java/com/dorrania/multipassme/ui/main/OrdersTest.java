/*
 * Exercises MainViewModel, MyOrdersViewModel and TariffViewModel directly, without screens,
 * against a new BackendStandIn server and token per test. Requests answer on io threads, so await
 * idles the main looper until LiveData values appear, while journal reads the Room journal of
 * status changes off the main thread. The tests cover loading and failing booked orders, sorting
 * and hiding available orders, the answers to taking an order, the ordered sending of status
 * steps, and hitchhike tariffs. The static component's database is closed after each test.
 */
package com.dorrania.multipassme.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import backend.BackendStandIn;
import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ApiResponse;
import unnamed.AppConfig;
import unnamed.DelayedTask;
import unnamed.HitchhikeTariff;
import unnamed.MyOrdersViewModel;
import unnamed.Order;
import unnamed.OrderStatusChange;
import unnamed.ResponseConsumer;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private BackendStandIn backend;
    private MainViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        AppConfig.baseUrl = backend.baseUrl();
        App.appComponent.appSettings().setToken("token-1");
        // The view model is built and injected by hand, since no activity creates it here.
        viewModel = new MainViewModel();
        App.appComponent.inject(viewModel);
    }

    @After
    public void tearDown() {
        backend.stop();
        App.appComponent.database().close();
    }

    /** Runs the main looper until the condition holds; the requests answer on io threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 20 ms, about 20 s, before the assert fails the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A status step sent to the backend; the taximeter's taxing changes carry no status. */
    private static boolean isStep(String request) {
        // For example a statusChange request containing "status":"DRIVING" counts, while one
        // carrying only taxing data does not.
        return request.startsWith("statusChange") && request.contains("\"status\":");
    }

    /** Room refuses the main thread, which is the test's. */
    private static List<OrderStatusChange> journal(long orderId) {
        // Runs the query on an io thread and blocks the test until it returns.
        return Single.fromCallable(() -> App.appComponent.appDao().getOrderStatusChangesByOrder(orderId))
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    private List<Long> shownIds() {
        List<Long> ids = new ArrayList<>();
        for (Order order : viewModel.orders.getValue()) ids.add(order.id);
        return ids;
    }

    private static int message(MainViewModel viewModel) {
        // Reads the content of the latest message event; callers first wait for one, as getValue
        // is null before any.
        return viewModel.messages.getValue().getContent();
    }

    @Test
    public void myOrdersLoadAndAFailureReachesTheScreen() throws Exception {
        MyOrdersViewModel myOrders = new MyOrdersViewModel();
        myOrders.requestMyOrders();
        await(() -> myOrders.orders.getValue() != null);
        // The server's single booked order is 601, marked MY_BOOKED.
        assertEquals(601, myOrders.orders.getValue().get(0).id);
        assertEquals(Order.Mode.MY_BOOKED, myOrders.orders.getValue().get(0).stage);

        // With the server stopped, the second request fails and posts my_orders_get_error.
        backend.stop();
        myOrders.requestMyOrders();
        await(() -> myOrders.errorMessages.getValue() != null);
        assertEquals(R.string.my_orders_get_error, (int) myOrders.errorMessages.getValue().getContent());
    }

    @Test
    public void availableOrdersSortByDeadlineOrDistanceAndHideBySwipe() throws Exception {
        viewModel.requestActiveOrders(null);
        await(() -> viewModel.orders.getValue().size() == 2);
        // The default order puts 502 before 501; sorting by distance below swaps them.
        assertEquals(List.of(502L, 501L), shownIds());

        viewModel.sortMode = MainViewModel.SortMode.BY_DISTANCE;
        // reload applies the new sortMode, and the idle delivers the re-sorted list.
        viewModel.reload(0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(501L, 502L), shownIds());

        // Hiding the first order, 501, leaves only 502, and showHiddenOrders brings it back in
        // distance order.
        viewModel.hideOrder(viewModel.orders.getValue().get(0));
        assertEquals(List.of(502L), shownIds());
        viewModel.showHiddenOrders();
        assertEquals(List.of(501L, 502L), shownIds());
    }

    @Test
    public void takeOrderAnswersGiveTheirMessages() throws Exception {
        List<Object> myOrdersRefreshes = new ArrayList<>();
        // Records every MyOrdersViewModel event, so the count shows which answers refresh the
        // booked orders.
        MyOrdersViewModel.events.subscribe(myOrdersRefreshes::add);
        viewModel.requestActiveOrders(null);
        await(() -> viewModel.orders.getValue().size() == 2);
        Order order = viewModel.orders.getValue().get(0);

        viewModel.takeOrder(order);
        // takingOrder stays false until the answer arrives and is true after the success message.
        assertFalse(viewModel.takingOrder.getValue());
        await(() -> viewModel.messages.getValue() != null);
        assertEquals(R.string.take_order_success, message(viewModel));
        assertTrue(viewModel.takingOrder.getValue());
        // One success raised exactly one refresh of the booked orders.
        assertEquals(1, myOrdersRefreshes.size());
        assertEquals(R.id.screen_current, viewModel.currentScreen);
        // The taken order has left the available list.
        await(() -> viewModel.orders.getValue().size() == 1);

        // The driver cancels it again from the booked orders.
        viewModel.cancelOrder(order);
        await(() -> message(viewModel) == R.string.my_booked_order_cancel_success);
        assertEquals(R.id.screen_my_orders, viewModel.currentScreen);

        // Asked again, the stand-in says it went to someone else (13).
        viewModel.takeOrder(order);
        await(() -> message(viewModel) == R.string.take_order_error_order_given_to_someone_else);

        // 15: in progress, and the order is asked for again 5 s later.
        new ResponseConsumer(viewModel, 1, order).accept(new ApiResponse(15, null));
        assertEquals(R.string.take_order_progress, message(viewModel));
        // The takeOrder count is taken before the 5 s advance, so the wait can look for exactly
        // one more.
        int takes = (int) backend.received.stream().filter(r -> r.startsWith("takeOrder")).count();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        await(() -> backend.received.stream().filter(r -> r.startsWith("takeOrder")).count() == takes + 1);

        // Code 99 gives network_error, and the refresh count still at 1 shows none of the later
        // answers refreshed the booked orders.
        new ResponseConsumer(viewModel, 1, order).accept(new ApiResponse(99, null));
        assertEquals(R.string.network_error, message(viewModel));
        assertEquals(1, myOrdersRefreshes.size());
    }

    @Test
    public void statusStepsAreJournalledAndSentInOrderAndArrivalNeedsTheRadius() throws Exception {
        MyOrdersViewModel myOrders = new MyOrdersViewModel();
        myOrders.requestMyOrders();
        await(() -> myOrders.orders.getValue() != null);
        Order order = myOrders.orders.getValue().get(0);

        // DRIVING (the car is on its way): arrival is allowed only within order.radius metres.
        assertEquals(Order.OrderStatus.DRIVING, order.status);
        Location far = new Location("");
        // 0.01° of latitude is about 1.1 km, which the asserts expect outside the order's radius;
        // 0.001° below is about 111 m and inside it.
        far.setLatitude(order.location.latitude + 0.01);
        far.setLongitude(order.location.longitude);
        assertFalse(MainViewModel.canStepStatus(order, far));
        // Without a location, stepping is refused.
        assertFalse(MainViewModel.canStepStatus(order, null));
        far.setLatitude(order.location.latitude + 0.001);
        assertTrue(MainViewModel.canStepStatus(order, far));

        Order.OrderStatus[] steps = {Order.OrderStatus.WAITING, Order.OrderStatus.TRANSPORTING, Order.OrderStatus.PRECOMPLETE};
        for (int i = 0; i < steps.length; i++) {
            // Each step waits until its change is journalled as sent before the next is made, so
            // the server receives them in step order.
            viewModel.changeStatus(order, steps[i]);
            Order.OrderStatus step = steps[i];
            await(() -> journal(order.id).stream().anyMatch(c -> c.orderStatus == step && c.sent));
        }
        List<String> sent = new ArrayList<>();
        backend.received.stream().filter(OrdersTest::isStep).forEach(sent::add);
        // Exactly three status requests, with the taxing changes filtered out by isStep.
        assertEquals(3, sent.size());
        for (int i = 0; i < steps.length; i++) {
            assertTrue(sent.get(i), sent.get(i).contains("\"status\":\"" + steps[i] + "\""));
        }
        assertEquals(Order.OrderStatus.PRECOMPLETE, viewModel.currentOrder.getValue().status);
        // The taximeter's journal holds each step sent with its fare (beside its taxing change, which
        // has no status). (Polled without running the main looper.)
        BooleanSupplier journalled = () -> journal(order.id).stream().filter(c -> c.orderStatus != null && c.calcResult != null && c.sent).count() == 3;
        // Up to 1000 × 20 ms, about 20 s.
        for (int i = 0; i < 1000 && !journalled.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue("journal not sent", journalled.getAsBoolean());
    }

    @Test
    public void hitchhikeRequestCarriesTheChosenTariffAndTheReplyRaisesTheTariffEvent() throws Exception {
        // The login is stored because the hitchhike request must carry it.
        App.appComponent.appSettings().setLogin("+79161234567");
        TariffViewModel tariffs = new TariffViewModel();
        List<TariffViewModel.TariffState> states = new ArrayList<>();
        tariffs.stateLiveData.observeForever(states::add);
        tariffs.addTariff(new HitchhikeTariff(0, "Город", 150, 20, 5));
        tariffs.addTariff(new HitchhikeTariff(0, "Трасса", 300, 12, 0));
        // Both inserts are done once the latest state lists two tariffs.
        await(() -> !states.isEmpty() && states.get(states.size() - 1).tariffs.size() == 2);
        // The spinner's choice: "Трасса", wherever the database lists it.
        tariffs.tariffSelection = "Трасса".equals(tariffs.tariffs.get(0).name) ? 0 : 1;

        List<Object> tariffEvents = new ArrayList<>();
        TariffViewModel.tariffEvents.subscribe(tariffEvents::add);
        Location here = new Location("");
        here.setLatitude(55.75);
        here.setLongitude(37.61);
        tariffs.startHitchhikerOrder(here);
        // inProgress is set as soon as the request starts and is cleared when the reply raises a
        // tariff event.
        assertTrue(tariffs.inProgress);
        await(() -> !tariffEvents.isEmpty());
        assertFalse(tariffs.inProgress);
        String request = backend.received.stream().filter(r -> r.startsWith("startHitchhikerOrder")).findFirst().get();
        // The route string must come from the chosen "Трасса" tariff rather than "Город".
        assertTrue(request, request.contains("\"route\":\"e/x/300/0/12/0/0/0/0/0/0/0/0\"")
                && request.contains("\"login\":\"+79161234567\""));

        // Deleting a tariff (the dialog's DelayedTask 16) leaves the other one.
        HitchhikeTariff first = states.get(states.size() - 1).tariffs.get(0);
        // Runs the task on its own thread instead of the test's main thread.
        new Thread(new DelayedTask(tariffs, 16, first)).start();
        await(() -> states.get(states.size() - 1).tariffs.size() == 1);
    }
}
