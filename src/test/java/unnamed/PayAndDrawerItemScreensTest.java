/*
 * Each test reaches its screen the way the app does, by MainViewModel.navigate or by starting
 * PayActivity. It then clicks views and waits, by polling the main looper, for the UI or the
 * backend's received log to show the outcome. setUp points both the HTTP and socket URLs at a
 * fresh BackendStandIn, sets the driver uuid and grants location and camera permissions. The first
 * open() of a test builds MainActivity and keeps its controller, which tearDown takes to destroy.
 * Database reads and writes from the test thread go through io() or runBlocking.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStandIn;
import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.chat.ChatFragment;
import com.dorrania.multipassme.ui.main.MainActivity;
import com.dorrania.multipassme.ui.main.MainViewModel;
import com.dorrania.multipassme.ui.pay.PayActivity;
import com.dorrania.multipassme.ui.pay.PayFragment;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pay screen and the screens of the drawer's items (chat, news, Vnukovo, account, inspection,
 * settings), each reached as the program reaches it: the main screen's navigation, or
 * PayActivity for the current order; the backend stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAndDrawerItemScreensTest {
    private BackendStandIn backend;
    private ActivityController<?> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        AppConfig.baseUrl = backend.baseUrl();
        AppConfig.parkSocketUrl = backend.socketUrl();
        App.appComponent.appSettings().setUuid("driver-uuid-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        // Every test leaves its last activity in controller, and its lifecycle is finished before
        // the backend stops.
        controller.pause().stop().destroy();
        backend.stop();
        App.appComponent.database().close();
        // FileProvider keeps the files directory it first saw, and each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so it is reached by reflection and cleared in place.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 20 ms, about 20 seconds. The condition is checked once more after
        // the loop, so a timeout fails with a message.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Room refuses the main thread, which is the test's. */
    private static <T> T io(Callable<T> call) {
        // Runs the call on RxJava's io scheduler and blocks the test until it returns; an
        // exception from the call is thrown here.
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    private Fragment shown() {
        // Whatever fragment fills the main content container, or null when there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Shows the screen as the drawer does, and gives its fragment once its view is there. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(int screenId, Class<T> type) throws InterruptedException {
        // Only the first open() in a test creates MainActivity; later calls reuse it, so one test
        // can pass through several screens.
        if (activity == null) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            controller = main;
            activity = main.get();
        }
        // The fragment is awaited rather than read at once: it must be of the wanted type and have
        // made its view before the test touches it.
        new ViewModelProvider(activity).get(MainViewModel.class).navigate(screenId);
        await(() -> type.isInstance(shown()) && shown().getView() != null);
        return (T) shown();
    }

    private static View view(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    private boolean received(String prefix, String part) {
        // Finds a logged backend request by how it starts and by any part of its text, such as the
        // driver uuid.
        return backend.received.stream().anyMatch(r -> r.startsWith(prefix) && r.contains(part));
    }

    @Test
    public void payingCashCompletesTheOrderAndClosesThePayScreen() throws Exception {
        FareCalculator fare = App.appComponent.fareCalculator();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        // showOrder is only called once the main view model has initialized.
        await(() -> activity.mainViewModel.initialized);
        // The driver's booked order 601, the current one, paid in cash
        activity.mainViewModel.showOrder(AppConfig.json.fromJson("{\"id\":601,\"coreId\":\"B-601\",\"status\":\"PRECOMPLETE\","
                + "\"tariff\":\"e/t/250/2/25/5/10/40/3/7/5\",\"lat\":55.7,\"lon\":37.5}", TaxiOrder.class).toOrder(Order.Mode.MY_BOOKED));
        // Charges for the now current order are calculated on an io thread before PayActivity is
        // opened.
        io(fare::calculateCharges);
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class).setup();
        controller = pay;
        // PayActivity puts PayFragment straight into android.R.id.content; it is awaited because
        // it may be added after setup returns.
        await(() -> pay.get().getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof PayFragment);
        PayFragment screen = (PayFragment) pay.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Оплата наличными", screen.subtitleText.getText().toString());
        assertEquals("Наличные получены", screen.payButton.getText().toString());

        screen.payButton.performClick();
        // Confirming cash finishes the pay activity at once, while clearing the order happens
        // asynchronously.
        assertTrue(pay.get().isFinishing());
        // The paid order leaves the main screen and the taximeter; the orders show.
        await(() -> activity.mainViewModel.currentOrder.getValue() == null && fare.getCurrentOrder() == null);
        assertEquals("OrdersFragment", shown().getTag());
        main.pause().stop().destroy();
        // Polls Room through io() on each round until order 601 has a stored COMPLETE status
        // change flagged as sent.
        await(() -> io(() -> App.appComponent.appDao().getOrderStatusChangesByOrder(601)).stream()
                .anyMatch(change -> change.orderStatus == Order.OrderStatus.COMPLETE && change.sent));
    }

    @Test
    public void theQrScreenShowsTheStandInsCode() throws Exception {
        QrPaymentFragment screen = open(R.id.screen_payments, QrPaymentFragment.class);
        // Clicking the date button makes a QR request for this driver; the image only becomes
        // visible after the answer arrives.
        view(screen, R.id.btnQrDate).performClick();
        await(() -> view(screen, R.id.ivQr).getVisibility() == View.VISIBLE);
        assertTrue(((ImageView) view(screen, R.id.ivQr)).getDrawable() != null);
        assertTrue(received("paymentQr", "driver-uuid-1"));
    }

    @Test
    public void chatSendsATypedMessage() throws Exception {
        ChatFragment screen = open(R.id.screen_chat, ChatFragment.class);
        // Typing makes the send button visible, and sending clears the input at once, before the
        // backend has the message.
        screen.getBinding().etChatInput.setText("Добрый вечер");
        assertEquals(View.VISIBLE, screen.getBinding().ibtnChatSend.getVisibility());
        screen.getBinding().ibtnChatSend.performClick();
        assertEquals("", screen.getBinding().etChatInput.getText().toString());
        await(() -> received("sendChatText", "Добрый вечер"));
    }

    /** The next activity the program started for a result with this action. */
    private Intent startedForResult(String action) {
        // Each call removes the entries it reads from the queue, so an intent skipped here can't
        // be found by a later call.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(next.intent.getAction())) {
                return next.intent;
            }
        }
        throw new AssertionError("not started: " + action);
    }

    @Test
    public void aSentChatPhotoOpensFromTheList() throws Exception {
        ChatFragment screen = open(R.id.screen_chat, ChatFragment.class);
        // Capture starts the camera for a result; the test writes a 40×30 JPEG into the file the
        // view model waits on, then delivers RESULT_OK.
        screen.getBinding().ibtnChatCapture.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = startedForResult(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its photo
        try (OutputStream out = new FileOutputStream(screen.getViewModel().pendingCaptureFile)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        RecyclerView list = screen.getBinding().rvChatList;
        // Waits until the list holds the one photo item and its progress bar is hidden, so the
        // item is no longer pending.
        await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.pbChatItem).getVisibility() == View.GONE);
        // The item's bar has the spinner that it shows while the item is pending
        ProgressBar bar = list.getChildAt(0).findViewById(R.id.pbChatItem);
        assertTrue(bar.isIndeterminate() && bar.getIndeterminateDrawable() instanceof Animatable);
        list.getChildAt(0).performClick();
        // Clicking the sent photo starts an ACTION_VIEW activity to show it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(activity).peekNextStartedActivity().getAction()));
    }

    @Test
    public void readingTheChatClearsTheDrawersCount() throws Exception {
        ChatItem item = new ChatItem("c9", 2, "Подъезжайте к терминалу A", 7, null, null, null, null, true, false);
        // The DAO's insert is a suspend function; runBlocking lets the Java test call it, storing
        // the item before any screen opens.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> App.appComponent.appDao().insertChatItem(item, c));
        open(R.id.screen_news, NewsFragment.class);
        // Another screen is opened first to see the drawer count the stored item; opening the chat
        // then brings the count to 0.
        await(() -> activity.chatItem.getTitle().toString().equals("Чат (1)"));
        open(R.id.screen_chat, ChatFragment.class);
        await(() -> activity.chatItem.getTitle().toString().equals("Чат (0)"));
    }

    @Test
    public void aNewsItemOpensAndIsMarkedRead() throws Exception {
        AppDao dao = App.appComponent.appDao();
        NewsMessage news = new NewsMessage(71, "Новый тариф", "С понедельника действует новый тариф", null, 1767250000000L, false, false);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insertNewsItems(Collections.singletonList(news), c));
        NewsFragment screen = open(R.id.screen_news, NewsFragment.class);
        RecyclerView list = (RecyclerView) view(screen, R.id.rvNews);
        await(() -> list.getChildCount() == 1);
        // Clicking expands the item to show its text; the read confirmation for id 71 must then
        // reach the backend.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvNewsText).getVisibility());
        await(() -> received("confirmNews", "71"));
        // Reads the first value of the DAO's news Flow; the cast is needed because runBlocking
        // hands Java an Object.
        assertTrue(((java.util.List<NewsMessage>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FlowKt.first(dao.observeNewsItems(), c))).get(0).read);
    }

    @Test
    public void vnukovoEntersTheQueue() throws Exception {
        VnukovoFragment screen = open(R.id.screen_vnukovo, VnukovoFragment.class);
        // The queue is checked 10 s on: the driver stands fifth; leaving gives the place up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The leave button shows, and is enabled, only once the queue check after those 10 seconds
        // has answered.
        await(() -> view(screen, R.id.btn_leave_queue).getVisibility() == View.VISIBLE && view(screen, R.id.btn_leave_queue).isEnabled());
        view(screen, R.id.btn_leave_queue).performClick();
        await(() -> view(screen, R.id.btn_enter_queue).getVisibility() == View.VISIBLE && view(screen, R.id.btn_enter_queue).isEnabled());

        // Entering again brings the leave button back; the main screen's banner shows position 9
        // through the queue_position string.
        view(screen, R.id.btn_enter_queue).performClick();
        await(() -> view(screen, R.id.btn_leave_queue).getVisibility() == View.VISIBLE && view(screen, R.id.btn_leave_queue).isEnabled());
        assertTrue(backend.received.stream().anyMatch(r -> r.startsWith("enterQueue")));
        assertEquals(activity.getString(R.string.queue_position, 9), activity.queueBanner.getText().toString());
    }

    @Test
    public void theExchangerSavesAToggledCompany() throws Exception {
        CustomExchangerFragment screen = open(R.id.screen_custom_exchanger, CustomExchangerFragment.class);
        RecyclerView list = (RecyclerView) view(screen, R.id.rvCompanies);
        // Two companies load and the progress bar hides; Save stays disabled until a company is
        // toggled.
        await(() -> list.getChildCount() == 2 && view(screen, R.id.pbProgress).getVisibility() == View.GONE);
        assertFalse(view(screen, R.id.btnSave).isEnabled());
        list.getChildAt(1).performClick();
        await(() -> ((CompoundButton) list.getChildAt(1).findViewById(R.id.cbCompany)).isChecked());
        view(screen, R.id.btnSave).performClick();
        // Save sends the toggled company as id 12 with state 1, and afterwards Save is disabled
        // again and the progress hidden.
        await(() -> received("editCustomExchangerDriver", "{\"id\":12,\"state\":1}") && !view(screen, R.id.btnSave).isEnabled()
                && view(screen, R.id.pbProgress).getVisibility() == View.GONE);
        assertEquals(View.GONE, view(screen, R.id.tvUnavailable).getVisibility());
    }

    @Test
    public void balanceAndHistoryShowTheStandInsData() throws Exception {
        BalanceFragment balance = open(R.id.screen_balance, BalanceFragment.class);
        // Balance data arrives asynchronously, so the name is awaited before the amount is
        // compared with the balance_amount string.
        await(() -> text(balance, R.id.tvBalanceName).equals("Иван Петров"));
        assertEquals(activity.getString(R.string.balance_amount, "1250.50"), text(balance, R.id.tvBalanceAmount));
        assertEquals(1, ((RecyclerView) view(balance, R.id.rvBalanceOperations)).getAdapter().getItemCount());

        HistoryFragment history = open(R.id.screen_order_history, HistoryFragment.class);
        RecyclerView list = (RecyclerView) view(history, R.id.rvHistory);
        // The history holds the one order, whose row text includes H-401.
        await(() -> list.getChildCount() == 1);
        assertTrue(((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString().contains("H-401"));
        list.getChildAt(0).performClick();
        // Its fare report, in a dialog over the main screen's own
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("940"));
    }

    @Test
    public void theInspectionTakesEachAngleThroughTheCameraAndSendsThem() throws Exception {
        InspectionFragment inspection = open(R.id.screen_inspection, InspectionFragment.class);
        // The start group only shows once the inspection has loaded.
        await(() -> inspection.startGroup.getVisibility() == View.VISIBLE);
        view(inspection, R.id.btnInspectionStart).performClick();
        // Stopping the camera goes back to the inspection, which starts it again
        view(open(R.id.screen_camera, CameraFragment.class), R.id.btnStopInspection).performClick();
        await(() -> shown() instanceof InspectionFragment && shown().getView() != null);
        view(shown(), R.id.btnInspectionStart).performClick();
        // After the second start, the camera is opened again. Each angle waits for the shutter to
        // be enabled and checks the hint, in this order.
        CameraFragment camera = open(R.id.screen_camera, CameraFragment.class);
        for (String angle : new String[]{"Спереди", "Слева", "Сзади"}) {
            await(() -> camera.getCameraViewModel().getState().getValue().isShutterEnabled());
            assertEquals(activity.getString(R.string.angle_hint, angle), camera.getBinding().tvAngleHint.getText().toString());
            camera.getBinding().ivCameraShutter.performClick();
        }
        // After the third shot the app returns to the inspection, whose send button then shows;
        // sending makes one upload per angle.
        await(() -> shown() instanceof InspectionFragment && shown().getView() != null
                && ((InspectionFragment) shown()).sendButton.getVisibility() == View.VISIBLE);
        ((InspectionFragment) shown()).sendButton.performClick();
        await(() -> backend.received.stream().filter(r -> r.startsWith("uploadInspection")).count() == 3);
    }

    @Test
    public void aSettingsChangeIsStored() throws Exception {
        SettingsExtrasFragment screen = open(R.id.screen_settings_extras, SettingsExtrasFragment.class);
        // The first switch is the nameplate setting; the wait also needs the switch enabled again
        // after the click.
        CompoundButton nameplate = (CompoundButton) screen.switches.getChildAt(0);
        assertFalse(nameplate.isChecked());
        nameplate.performClick();
        await(() -> App.appComponent.appSettings().getBoolean("nameplate") && nameplate.isEnabled());
        assertTrue(nameplate.isChecked());
        assertTrue(received("updateSetting", "nameplate"));
    }

    @Test
    public void theManualClassesLeadToTheCustomExchanger() throws Exception {
        // Settings leads to the manual classes screen, whose exchanger button opens
        // CustomExchangerFragment.
        view(open(R.id.screen_settings, SettingsFragment.class), R.id.btnSettingsManualClasses).performClick();
        await(() -> shown() instanceof SettingsClassesManualFragment && shown().getView() != null);
        view(shown(), R.id.btnSettingsExchanger).performClick();
        await(() -> shown() instanceof CustomExchangerFragment);
    }

    @Test
    public void aRingtonePickedFromThePhoneIsTheUrgentOrdersSound() throws Exception {
        SettingsSoundsFragment sounds = open(R.id.screen_settings_sounds, SettingsSoundsFragment.class);
        ViewGroup rows = (ViewGroup) view(sounds, R.id.llSettingsSwitches);
        // The rows are laid out in MessageType order, so the urgent order row is found by its
        // ordinal.
        rows.getChildAt(MessageType.NEW_URGENT_ORDER.ordinal()).findViewById(R.id.llSoundChoice).performClick();
        await(() -> shown() instanceof RingtoneFragment && shown().getView() != null);
        view(shown(), R.id.btnRingtonePick).performClick();
        Uri picked = Uri.parse("content://media/internal/audio/media/12");
        // The pick button starts a chooser for a result; the URI returned in RingtoneManager's
        // extra is stored as that type's sound.
        shadowOf(activity).receiveResult(startedForResult(Intent.ACTION_CHOOSER), Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(picked, App.appComponent.appSettings().sound(MessageType.NEW_URGENT_ORDER));
    }
}
