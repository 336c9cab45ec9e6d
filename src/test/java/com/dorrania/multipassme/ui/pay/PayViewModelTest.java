package com.dorrania.multipassme.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import backend.BackendStandIn;
import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppConfig;
import unnamed.AppDao;
import unnamed.BaseListPreset;
import unnamed.ExtraFilesSendTask;
import unnamed.FareBreakdown;
import unnamed.Order;
import unnamed.OrderRequest;
import unnamed.OrderStatusChange;
import unnamed.PayType;
import unnamed.PhotoUploadTask;
import unnamed.SignatureSendTask;

@RunWith(RobolectricTestRunner.class)
public class PayViewModelTest {
    private BackendStandIn backend;
    private AppDao dao;
    private PayViewModel viewModel;
    /**
     * Collects every emission of MainViewModel.orderCompleted during a test, so a test can check
     * both that a payment signalled completion and that a later refusal did not signal it again.
     */
    private final TestObserver<Object> completed = new TestObserver<>();

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        AppConfig.baseUrl = backend.baseUrl();
        App.appComponent.appSettings().setUuid("driver-uuid-1");
        dao = App.appComponent.appDao();
        // Subscribed before the view model exists, so no completion signal can be missed.
        MainViewModel.orderCompleted.subscribe(completed);
        // As PayActivity sets it up: the booked order 601, with the fare the taximeter gave.
        viewModel = new PayViewModel();
        App.appComponent.inject(viewModel);
        // The order list is requested with token "token-1", and the first entry is turned into a
        // booked order; blockingGet makes setUp wait for the reply.
        viewModel.currentOrder = App.appComponent.api().getMyOrders(new BaseListPreset("token-1")).blockingGet()
                .get(0).toOrder(Order.Mode.MY_BOOKED);
        // The fare is parsed from JSON with total and final cost both 980, instead of being
        // computed.
        viewModel.bonusBalance = AppConfig.json.fromJson("{\"totalCost\":980,\"finalCost\":980}", FareBreakdown.class);
    }

    @After
    public void tearDown() {
        completed.dispose();
        backend.stop();
        App.appComponent.database().close();
    }

    /** Room refuses the main thread, which is the test's. */
    private static <T> T io(Callable<T> call) {
        // The callable runs on an RxJava io thread, and blockingGet parks the test thread until
        // the value comes back or the error is rethrown.
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Runs the main looper until the condition holds, as replies and threads come in. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked first, then the loop sleeps 25 ms and drains the main looper;
        // 200 rounds allow about five seconds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last evaluation, so a timeout ends in an assertion failure instead of the test
        // carrying on.
        assertTrue(condition.call());
    }

    private List<OrderStatusChange> journal() {
        // Reads the status changes stored for order 601, off the main thread.
        return io(() -> dao.getOrderStatusChangesByOrder(601));
    }

    @Test
    public void onlineIsSentFirstAndARefusalKeepsTheOrderAndOffersCash() throws Exception {
        viewModel.payType = PayType.ONLINE;
        viewModel.onPayClick();
        // canPay drops at once, before any reply arrives, so a second click cannot start a second
        // payment meanwhile.
        assertFalse(viewModel.canPay);
        await(() -> viewModel.isCompleted);
        // Only the last recorded request is checked: the status change that completes the order
        // must carry heartWorker true in its JSON.
        String request = backend.received.get(backend.received.size() - 1);
        assertTrue(request, request.startsWith("statusChange: ") && request.contains("\"heartWorker\":true"));
        // assertValue also fails if completion was signalled more than once.
        completed.assertValue(Boolean.TRUE);
        assertEquals(R.string.pay_beznal_success, (int) viewModel.stateStream.getValue().messageState.getContent());
        // The journal write can land after isCompleted, so it is polled: exactly one status change
        // for 601 must exist, and it must be marked sent.
        await(() -> journal().size() == 1);
        assertTrue(journal().get(0).sent);

        // The backend knows no order 999: code 31.
        PayViewModel refused = new PayViewModel();
        App.appComponent.inject(refused);
        refused.currentOrder = AppConfig.json.fromJson("{\"id\":999,\"coreId\":\"B-999\",\"status\":\"PRECOMPLETE\","
                + "\"tariff\":\"e/t/250/2/25/5/10/40/3/7/5\",\"lat\":55.7,\"lon\":37.5}", unnamed.TaxiOrder.class).toOrder(Order.Mode.MY_BOOKED);
        refused.bonusBalance = viewModel.bonusBalance;
        refused.payType = PayType.QR;
        refused.onPayClick();
        // canPay turning true again shows that the refused request has finished.
        await(() -> refused.canPay);
        assertFalse(refused.isCompleted);
        assertTrue(refused.stateStream.getValue().showSwitchToCash);
        assertEquals(R.string.network_error, (int) refused.stateStream.getValue().messageState.getContent());
        // A refused payment leaves no status change for 999 in the journal, so nothing about it is
        // queued for sending later.
        assertTrue(io(() -> dao.getOrderStatusChangesByOrder(999)).isEmpty());
        // Still the single value from the first payment: the refusal emits no completion.
        completed.assertValueCount(1);
    }

    @Test
    public void signatureIsSavedSentByTheSignatureSenderAndCompletesThePayment() throws Exception {
        viewModel.payType = PayType.CORPORATE;
        Bitmap signature = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Paint ink = new Paint();
        ink.setColor(Color.BLUE);
        ink.setStrokeWidth(6);
        // The blank bitmap gets one blue diagonal stroke, so the saved signature has drawn
        // content.
        new Canvas(signature).drawLine(20, 150, 380, 40, ink);
        viewModel.sendSignature(signature);
        // Checked right after sendSignature returns, with no polling, so completion is signalled
        // without waiting for any upload.
        completed.assertValue(Boolean.TRUE);

        // The signature is stored as a PNG named after the order id, 601, in the sender's
        // signature directory.
        File file = new File(SignatureSendTask.signatureDir(App.appComponent.config.context), "601.png");
        assertTrue(file.exists());
        // The sender takes a signature once it is 3 s old, on MainEventConsumer's tick.
        file.setLastModified(System.currentTimeMillis() - 5000);
        // The flag is raised as the tick raises it before running the task; the task must clear it
        // when it is done, as asserted below.
        App.appComponent.reportSender().signatureSending.set(true);
        // Run directly on the test thread, the task uploads the file and deletes it.
        new SignatureSendTask(App.appComponent.reportSender(), 0).run();
        assertFalse(file.exists());
        assertFalse(App.appComponent.reportSender().signatureSending.get());
        assertTrue(backend.received.stream().anyMatch(r -> r.startsWith("uploadSignature: ") && r.contains("601")));
    }

    @Test
    public void extraServiceAboveItsMaximumIsRefusedAndAGoodOneIsSavedWithItsReceiptAndSent() throws Exception {
        // Price 300 and maximum price 500; copyWith replaces the price, as the saved price of 400
        // below shows.
        OrderRequest type = new OrderRequest(0, "Детское кресло", 300L, null, 1, 1, 500L, true, false, false);
        // 600 is above the maximum of 500, so the price is refused and the expensive-price alert
        // is put in the message state.
        assertFalse(viewModel.validateExtraPrice(type.copyWith(600L, null)));
        assertEquals(R.string.pay_expensive_alert, (int) viewModel.stateStream.getValue().messageState.getContent());

        OrderRequest good = type.copyWith(400L, null);
        // 400 is within the maximum and is accepted.
        assertTrue(viewModel.validateExtraPrice(good));
        // The camera wrote the receipt; AddExtraServiceDialog hands it on for request 2.
        viewModel.pendingExtraService = good;
        viewModel.receiptFile = viewModel.photoStorage.getPhotoFile("receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(viewModel.receiptFile)) {
            // A 3000 by 2000 JPEG plays the camera's photo; the upload task must consume it and
            // delete it.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        new PhotoUploadTask(viewModel, good, viewModel.receiptFile, 3).run();
        assertFalse(viewModel.receiptFile.exists());
        // The close event is posted to the main thread, so the looper is drained before the event
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(viewModel.stateStream.getValue().closeState.getContent());
        // The service is saved asynchronously; once one open service exists, it must have price
        // 400 and an image whose file is kept in photo storage, apart from the deleted receipt.
        await(() -> io(() -> dao.getUncompletedExtraServices()).size() == 1);
        OrderRequest saved = io(() -> dao.getUncompletedExtraServices()).get(0);
        assertEquals(400L, (long) saved.getPrice());
        File photo = viewModel.photoStorage.getPhotoFile(saved.getImage());
        assertTrue(photo.exists());

        // Paying completes the services; the extra-file sender then uploads the receipt.
        viewModel.payType = PayType.CASH;
        // Paying in cash marks the open extra services completed, which is what makes their images
        // due for the extra-file sender.
        viewModel.onPayClick();
        await(() -> io(() -> dao.getUncompletedExtraServices()).isEmpty());
        // The task uses Room, so it runs on an io thread; the lambda returns true only because io
        // needs a value.
        io(() -> {
            new ExtraFilesSendTask(App.appComponent.reportSender(), 0).run();
            return true;
        });
        // After the upload the photo is deleted, and no completed service is left waiting for its
        // image.
        assertFalse(photo.exists());
        assertTrue(backend.received.stream().anyMatch(r -> r.startsWith("uploadExtraServices: ") && r.contains(saved.getImage())));
        assertTrue(io(() -> dao.getCompletedExtraServicesNotImageSent()).isEmpty());
    }
}
