/*
 * Holds the payment screen state and its operations for PayActivity, its fragments and the extra
 * service dialog. Each change sets fields, then publishState packs them into a PayViewState and
 * posts it on stateStream for the views to observe. Publishing waits until bonusBalance is set.
 * Online, QR and bonus payments go through reportSender on an io thread, with the result on the
 * main thread. Other orders complete locally by starting tasks on new threads. One-shot signals
 * such as messages, screen changes and closing are wrapped in a new Event each time.
 */
package com.dorrania.multipassme.ui.pay;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import unnamed.ApiService;
import unnamed.AppDao;
import unnamed.AppSettings;
import unnamed.BaseViewModel;
import unnamed.CallbackFn;
import unnamed.ExpressPayResponse;
import unnamed.FareBreakdown;
import unnamed.FareCalculator;
import timber.log.Timber;
import unnamed.MessageType;
import unnamed.MutableState;
import unnamed.Event;
import unnamed.Order;
import unnamed.OrderNotificationHandler;
import unnamed.OrderRequest;
import unnamed.OrderStatusChange;
import unnamed.PayType;
import unnamed.PaymentResponseHandler;
import unnamed.PhotoStorage;
import unnamed.RegisterErrorConsumer;
import unnamed.ReportSender;
import unnamed.SaveExtraServiceTask;
import unnamed.SignatureSendTask;
import unnamed.StatusChangeTask;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class PayViewModel extends BaseViewModel {

    /**
     * Set by PayActivity on first creation, so the order is loaded only once per view model.
     */
    public boolean initialized = false;

    /**
     * These fields are volatile so that a write on any thread is seen by the thread that builds
     * the next state.
     */
    public volatile boolean isBusy = false, canPay = true, showSwitchToCash = false, isCompleted = false;
    public volatile String qrToken = null;
    public volatile Event<Object> loadingState = new Event<>(null);
    public volatile Event<Integer> screenState = new Event<>(null),
            messageState = new Event<>(null);
    public volatile Event<Boolean> finishState = new Event<>(null);
    public volatile Event<Object> closeState = new Event<>(null);
    public volatile List<OrderRequest> extraServices;
    public volatile Order currentOrder;
    public volatile PayType payType;
    public volatile FareBreakdown bonusBalance;
    public volatile OrderRequest pendingExtraService;

    public FareCalculator fareCalculator;
    public OrderNotificationHandler messageHandler;
    public ReportSender reportSender;
    public ApiService apiService;
    public PhotoStorage photoStorage;
    public AppSettings settings;
    public AppDao dao;
    public FirebaseCrashlytics errorReporter;

    public File receiptFile;

    public final MutableState<PayViewState> stateStream = new MutableState<>();

    public static final HashSet<MessageType> finalOrderStatuses = new HashSet<>(Arrays.asList(
            MessageType.ORDER_UPDATED, MessageType.ORDER_CANCELLED, MessageType.ORDER_TIMEOUT, MessageType.ORDER_COMPLETED));

    /**
     * Rejects only when both prices are known and the price is above the maximum. A price of 600
     * with a maximum of 500 shows pay_expensive_alert and returns false. A null on either side, or
     * a price equal to the maximum, passes.
     */
    public final boolean validateExtraPrice(OrderRequest service) {
        if (service.getMaxPrice() != null && service.getPrice() != null && service.getPrice() > service.getMaxPrice()) {
            showMessage(R.string.pay_expensive_alert);
            return false;
        }
        return true;
    }

    /**
     * A null path is ignored; the result of delete is only logged, so a failed delete is not
     * reported to the caller.
     */
    public final void deleteFile(String path) {
        if (path != null) {
            File file = photoStorage.getPhotoFile(path);
            Timber.d("delete file %s: %s", file.delete() ? "OK" : "FAIL", file);
        }
    }

    /**
     * Sets stateStream directly rather than through publishState, so finishing works even before
     * bonusBalance is known.
     */
    public final void finish() {
        finishState = new Event<>(Boolean.TRUE);
        stateStream.set(buildState());
    }

    /**
     * Re-enables paying after a failed request and, only for online or QR payment, offers the
     * switch to cash.
     */
    public final void onNetworkError() {
        messageState = new Event<>(R.string.network_error);
        canPay = true;
        if (payType == PayType.ONLINE || payType == PayType.QR) {
            showSwitchToCash = true;
        }
        publishState();
    }

    public final void saveExtraService(OrderRequest service) {
        Timber.d("saveExtraService: %s", service);
        // pendingExtraService is cleared as soon as the save thread starts, without waiting for it
        // to finish. The task already holds service.
        new Thread(new SaveExtraServiceTask(this, service, 0)).start();
        pendingExtraService = null;
        // The add dialog closes once its service is saved.
        closeState = new Event<>(Boolean.TRUE);
        publishState();
    }

    /**
     * Removal runs on a new thread, and no state is published here.
     */
    public final void deleteExtraService(OrderRequest service) {
        Timber.d("deleteExtraService: %s", service);
        new Thread(new SaveExtraServiceTask(this, service, 1)).start();
    }

    /**
     * Corporate payment: the signature is saved as a PNG named by the order id, which the signature
     * sender uploads through ReportSender, and the payment completes.
     */
    public final void sendSignature(Bitmap signature) throws IOException {
        // The file is named by the order id, so order 42 gives 42.png, in the directory that
        // SignatureSendTask resolves from reportSender's context.
        File file = new File(SignatureSendTask.signatureDir(reportSender.context), currentOrder.id + ".png");
        // try-with-resources closes the stream before onPayClick runs. An IOException while
        // writing propagates, so payment is not started. PNG is lossless, so the quality argument
        // 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            signature.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        onPayClick();
    }

    /** Express pay started: the switch to cash is hidden until its answer comes. */
    public final void beginPayment() {
        showSwitchToCash = false;
        publishState();
    }

    /** Express pay's answer: its token is shown as the QR code to pay by. */
    public final void onExpressPayResponse(ExpressPayResponse response) {
        Timber.d("expressPay response: %s", response);
        // A non-zero result code or a missing token is handled as a network error, so code 0 with
        // a null token still fails.
        if (response.getResultCode() != 0 || response.getToken() == null) {
            onNetworkError();
            return;
        }
        qrToken = response.getToken();
        canPay = true;
        publishState();
    }

    public final void showMessage(int message) {
        messageState = new Event<>(message);
        publishState();
    }

    public final void onPayClick() {
        Timber.d("onPayClick, payType: %s", payType);
        // Paying is disabled and the switch to cash is hidden, and this is published at once, so
        // the views can block repeat taps while the request runs.
        canPay = false;
        showSwitchToCash = false;
        publishState();

        // A status change with id 0 and the current time. It carries bonusBalance, so bonusBalance
        // must be set before this runs, since the check below also reads it.
        OrderStatusChange complete = new OrderStatusChange(
                0L,
                currentOrder.id,
                Order.OrderStatus.COMPLETE,
                settings.getTaxingOn(),
                null,
                bonusBalance,
                System.currentTimeMillis());

        // Online payment, QR payment and any use of bonuses go through reportSender. The result
        // arrives on the main thread.
        if (payType == PayType.ONLINE ||
                payType == PayType.QR ||
                bonusBalance.getBonusesUsed() > 0L) {

            disposables.add(reportSender
                    .requestStatusChange(complete, true, payType == PayType.ONLINE || payType == PayType.QR, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PaymentResponseHandler(this, complete), new RegisterErrorConsumer(3, this)));
        } else {
            // Orders with other pay types and no bonuses used complete here. The status goes out
            // on a new thread, the order-completed flag is emitted, order_complete is shown and a
            // follow-up task runs on another thread before the screen finishes.
            new Thread(new StatusChangeTask(this, 19, complete)).start();
            MainViewModel.orderCompleted.onNext(Boolean.TRUE);
            showMessage(R.string.order_complete);
            Timber.d("completeServices");
            new Thread(new CallbackFn(16, this)).start();
            // Set before finish so that a back press after completion no longer sends TRANSPORTING
            // from PayActivity.
            isCompleted = true;
            finish();
        }
    }

    /**
     * Nothing is published until bonusBalance is known. Calls made before then only update fields,
     * and the next publish picks those up.
     */
    public final void publishState() {
        if (bonusBalance == null) {
            return;
        }
        stateStream.set(buildState());
    }

    /**
     * Takes a snapshot of the current fields, passing pendingExtraService as editingExtra; the
     * list is passed by reference, not copied.
     */
    public final PayViewState buildState() {
        return new PayViewState(
                screenState,
                messageState,
                finishState,
                payType,
                loadingState,
                isBusy,
                canPay,
                showSwitchToCash,
                bonusBalance,
                currentOrder,
                extraServices,
                closeState,
                pendingExtraService,
                qrToken
        );
    }

    /**
     * The value that observers receive; every field is final and set only by the constructor.
     */
    public static final class PayViewState {

        public final Event<Integer> screenState;
        public final Event<Integer> messageState;
        public final Event<Boolean> finishState;
        public final PayType payType;
        public final Event<Object> loadingState;
        public final boolean isBusy, canPay, showSwitchToCash;
        public final Event<Object> closeState;
        public final OrderRequest editingExtra;
        public final String qrToken;
        public final FareBreakdown bonusBalance;
        public final Order currentOrder;
        public final List<OrderRequest> extraServices;

        public PayViewState(Event<Integer> screenState,
                            Event<Integer> messageState,
                            Event<Boolean> finishState,
                            PayType payType,
                            Event<Object> loadingState,
                            boolean isBusy,
                            boolean canPay,
                            boolean showSwitchToCash,
                            FareBreakdown bonusBalance,
                            Order currentOrder,
                            List<OrderRequest> extraServices,
                            Event<Object> closeState,
                            OrderRequest editingExtra,
                            String qrToken) {
            this.screenState = screenState;
            this.messageState = messageState;
            this.finishState = finishState;
            this.payType = payType;
            this.loadingState = loadingState;
            this.isBusy = isBusy;
            this.canPay = canPay;
            this.showSwitchToCash = showSwitchToCash;
            this.bonusBalance = bonusBalance;
            this.currentOrder = currentOrder;
            this.extraServices = extraServices;
            this.closeState = closeState;
            this.editingExtra = editingExtra;
            this.qrToken = qrToken;
        }
    }
}
