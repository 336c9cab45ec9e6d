/*
 * Drives the app's screens against a BackendStandIn server with location permissions granted. Each
 * test seeds AppSettings, builds StartActivity, MainActivity or OrderSuggestActivity, and steps
 * the main looper until asynchronous replies land, using await for conditions and started to read
 * launched screens from the application's started-activity queue. Main-screen tests begin through
 * signedInMain and inspect the fragment in R.id.main_content by its tag, while backend.received
 * shows what the app sent.
 */
package com.dorrania.multipassme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStandIn;
import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.services.LocationService;
import com.dorrania.multipassme.ui.main.MainActivity;
import com.dorrania.multipassme.ui.main.MainViewModel;
import com.dorrania.multipassme.ui.start.StartActivity;
import com.dorrania.multipassme.ui.suggest.OrderSuggestActivity;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.Order;
import unnamed.Position;
import unnamed.ServiceOptions;
import unnamed.SettingsTimeCheck;
import unnamed.SetupFragment;

/**
 * The start and setup screens, the drawer, and the available, booked and suggested orders, reached
 * from StartActivity and MainActivity as the app reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDrawerAndOrderScreensTest {
    private BackendStandIn backend;
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        // A new server per test, with baseUrl pointed at it, keeps each test's requests on its own
        // server.
        backend = BackendStandIn.start(0);
        AppConfig.baseUrl = backend.baseUrl();
        settings = App.appComponent.appSettings();
        // Both location permissions are granted before any screen starts, so the app's permission
        // checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 500 times with 20 ms sleeps, about 10 s, idling the main looper between
        // checks so posted work runs; the assert after the loop fails the test if time runs out.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Whether the screen was started (the notification permission's request is started too). */
    private static boolean started(Class<?> screen) {
        // Each call removes one started intent, so the queue is drained: a second call for the
        // same screen returns false, and intents without a component are skipped.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    private MainActivity signedInMain() throws InterruptedException {
        settings.setLogin("+79161234567");
        settings.setToken("driver-uuid-1");
        // Login and token make the driver signed in, and on_line is set before the screen is built
        // so it starts with that flag on.
        settings.setBoolean("on_line", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup before the test uses the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void signedOutSetupChoosesACompanyAndOpensTheMainScreen() throws Exception {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // The setup screen is the fragment placed in StartActivity's android.R.id.content.
        SetupFragment setup = (SetupFragment) start.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((EditText) setup.requireView().findViewById(R.id.et_setup_phone)).setText("9161234567");
        setup.requireView().findViewById(R.id.btn_setup_next).performClick();
        // The company list arrives from the server asynchronously, so the test waits for the
        // dialog instead of reading it at once.
        await(() -> setup.dialog != null && setup.dialog.isShowing());
        ListView companies = setup.dialog.getListView();
        // The server offers two companies; clicking position 1 picks the second, which the
        // register request shows as companyId 2.
        assertEquals(2, companies.getAdapter().getCount());
        companies.performItemClick(null, 1, 1);
        await(() -> start.get().isFinishing());
        assertTrue(started(MainActivity.class));
        // The ten digits typed, 9161234567, are stored with +7 before them.
        assertEquals("+79161234567", settings.getLogin());
        assertEquals("driver-uuid-1", settings.getToken());
        assertTrue(backend.received.toString().contains("register: {\"companyId\":2,"));
    }

    @Test
    public void signedInStartOpensTheMainScreen() {
        settings.setLogin("+79161234567");
        settings.setToken("driver-uuid-1");
        // With login and token already stored, StartActivity opens MainActivity and finishes
        // during setup.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(started(MainActivity.class));
        assertTrue(start.get().isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackStepsToTheParent() throws Exception {
        MainActivity activity = signedInMain();
        // items and tags are parallel: selecting items[i] must leave a fragment tagged tags[i] in
        // main_content, and the orders screen comes last.
        int[] items = {R.id.screen_my_orders, R.id.screen_hitchhike, R.id.screen_order_history, R.id.screen_balance,
                R.id.screen_payments, R.id.screen_news, R.id.screen_chat, R.id.screen_vnukovo, R.id.screen_ritm_lk,
                R.id.screen_inspection, R.id.screen_settings, R.id.screen_orders};
        String[] tags = {"MyOrdersFragment", "HitchhikeFragment", "HistoryFragment", "BalanceFragment",
                "QrPaymentFragment", "NewsFragment", "ChatFragment", "VnukovoFragment", "RitmLkFragment",
                "InspectionFragment", "SettingsFragment", "OrdersFragment"};
        for (int i = 0; i < items.length; i++) {
            activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(items[i]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tags[i], shown(activity).getTag());
        }
        // screen_settings_tariffs is reached through the view model, not the drawer, and is a
        // detail screen whose parent is screen_settings.
        activity.mainViewModel.navigate(R.id.screen_settings_tariffs);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SettingsTariffsFragment", shown(activity).getTag());
        // A detail screen goes back to its parent, any other screen to the orders
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.screen_settings, activity.mainViewModel.currentScreen);
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OrdersFragment", shown(activity).getTag());
        // On the orders, the first back only warns; the second within 5 s finishes
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(!activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theServerSettingsPickTheDrawerItemsAndASignedOutDriverGoesBackToTheStart() throws Exception {
        MainActivity activity = signedInMain();
        // The stand-in's driver is no RITM driver: balance, news and chat, and no QR payments
        await(() -> activity.balanceItem.isVisible());
        assertTrue(activity.newsItem.isVisible() && activity.chatItem.isVisible() && !activity.paymentsItem.isVisible());
        // Code 3 to the settings signs the driver out
        new SettingsTimeCheck(activity.settingsViewModel, 2).accept(AppConfig.json.fromJson("{\"resultCode\":3}", ServiceOptions.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(started(StartActivity.class));
    }

    @Test
    public void aBookedOrderThatTheDriverStartsBecomesCurrent() throws Exception {
        MainActivity activity = signedInMain();
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.screen_my_orders));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = shown(activity).requireView().findViewById(R.id.rvOrdersList);
        // My orders loads the server's one booked order, id 601, asynchronously.
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(activity).requireView().findViewById(R.id.btn_detail_driving).performClick();
        // Starting the drive from the detail makes the order current once the server answers.
        await(() -> "CurrentOrderFragment".equals(shown(activity).getTag()));
        assertEquals(601, activity.mainViewModel.currentOrder.getValue().id);
        assertEquals(Order.OrderStatus.DRIVING, activity.mainViewModel.currentOrder.getValue().status);
    }

    @Test
    public void theUrgentOrdersToggleIsStoredOnThePhone() throws Exception {
        MainActivity activity = signedInMain();
        // The toggle is stored on the phone, so both checks hold at once without waiting.
        activity.notificationsButton.performClick();
        assertTrue(activity.notificationsButton.isActivated() && settings.getBoolean("push_for_urgent"));
    }

    @Test
    public void aRitmLkPageLinkOpensInTheShownCabinet() throws Exception {
        // The uuid is stored before the main screen starts, so it is in place when the cabinet
        // opens.
        settings.setUuid("driver-uuid-1");
        MainActivity activity = signedInMain();
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.screen_ritm_lk));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment cabinet = shown(activity);
        WebView page = cabinet.requireView().findViewById(R.id.wvRitm);
        // A second StartActivity carrying the RITM_LK_PAGE extra "cards" must route the page into
        // the cabinet already shown, keeping its fragment, with the loaded URL ending in
        // &page=cards.
        Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("com.dorrania.multipassme.RITM_LK_PAGE", "cards")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(cabinet, shown(activity));
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&page=cards"));
    }

    @Test
    public void anAcceptedOrderIsCurrentAndItsStatusButtonStepsIt() throws Exception {
        MainActivity activity = signedInMain();
        MainViewModel viewModel = activity.mainViewModel;
        // Waits first for the view model's list and then for the RecyclerView's two rows, since
        // binding follows the data.
        await(() -> viewModel.orders.getValue().size() == 2);
        RecyclerView list = shown(activity).requireView().findViewById(R.id.rvOrdersList);
        await(() -> list.getChildCount() == 2);
        // The cash order shows its price, the card order the cashless word
        Set<String> prices = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            prices.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_order_price)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("≈420", "безнал")), prices);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening an available order shows MapFragment, and viewModel.order keeps it for the id
        // check after taking.
        assertEquals("MapFragment", shown(activity).getTag());
        Order opened = viewModel.order.getValue();
        shown(activity).requireView().findViewById(R.id.fab_detail_take).performClick();
        await(() -> "CurrentOrderFragment".equals(shown(activity).getTag()));
        assertEquals(opened.id, viewModel.currentOrder.getValue().id);
        View action = shown(activity).requireView().findViewById(R.id.btn_current_action);
        await(action::isEnabled);
        action.performClick();
        // The change asks for a confirmation first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Order.OrderStatus.DRIVING, viewModel.currentOrder.getValue().status);
        // The local status changes as soon as the dialog is confirmed; the request to the server
        // follows asynchronously.
        await(() -> backend.received.toString().contains("\"status\":\"DRIVING\""));
        // A fix of the current order's track is stored, in town by the order's zone
        Location fix = new Location("fused");
        fix.setLatitude(55.75);
        fix.setLongitude(37.6);
        fix.setTime(System.currentTimeMillis());
        LocationService.locationSubject.onNext(fix);
        // The DAO query runs on an io thread and blocks, as Room refuses the main thread; the
        // range 0 to Long.MAX_VALUE reads every stored position, and the wait repeats it until one
        // marked in town appears.
        await(() -> Single.fromCallable(() -> App.appComponent.appDao().getPositionsBetween(0, Long.MAX_VALUE))
                .subscribeOn(Schedulers.io()).blockingGet().stream().anyMatch(p -> p.inTown == Position.PositionViewType.YES));
    }

    @Test
    public void theSuggestionShowsAnUrgentOrderAndAcceptTakesIt() throws Exception {
        MainActivity main = signedInMain();
        await(() -> !main.mainViewModel.orders.getValue().isEmpty());
        Order urgent = main.mainViewModel.orders.getValue().get(0);
        // The urgent order reaches the suggestion screen as JSON in the "order" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSuggestActivity.class)
                .putExtra("order", AppConfig.json.toJson(urgent));
        OrderSuggestActivity suggest = Robolectric.buildActivity(OrderSuggestActivity.class, intent).setup().get();
        assertEquals(urgent.address, ((android.widget.TextView) suggest.findViewById(R.id.tv_detail_from)).getText().toString());
        suggest.findViewById(R.id.fab_detail_take).performClick();
        // Accepting finishes the suggestion screen at once; taking the order is left to the main
        // screen.
        assertTrue(suggest.isFinishing());
        // The main screen takes it with the next location fix
        LocationService.locationSubject.onNext(new Location("gps"));
        await(() -> main.mainViewModel.currentOrder.getValue() != null);
        assertEquals(urgent.id, main.mainViewModel.currentOrder.getValue().id);
    }
}
