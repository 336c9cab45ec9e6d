/*
 * Uploads inspection photos, signatures and extra-services files to the server as multipart
 * requests, and builds status-change and call-connection requests as RxJava Singles. Each upload
 * runs a blocking Retrofit call and deletes the local file only when the server returns result
 * code 0; any other outcome throws IOException and keeps the file. The inspection and
 * status-change sends run on background threads guarded by AtomicBoolean flags, so only one of
 * each can be started while its flag is true. The ApiService is Lazy and is resolved by api.get()
 * at each request.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import dagger.Lazy;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Sends inspection files, signatures, extra services files and status changes to the server
 */
@SuppressLint("CheckResult")
public final class ReportSender {

    public final AppDao appDao;
    public final Lazy<ApiService> api;
    public final AppSettings settings;
    public final Context context;
    /**
     * One flag per kind of send. compareAndSet(false, true) lets the first caller start the work,
     * and later callers skip while the flag stays true.
     */
    public final AtomicBoolean signatureSending = new AtomicBoolean(false),
            statusChangeSending = new AtomicBoolean(false),
            extraServicesSending = new AtomicBoolean(false),
            fileSending = new AtomicBoolean(false),
            inspectionSending = new AtomicBoolean(false);

    /**
     * toSerialized lets several sending threads emit to these subjects without overlapping onNext
     * calls.
     */
    public final Subject<Object> statusSubject =
            PublishSubject.create().toSerialized(), inspectionSubject =
            PublishSubject.create().toSerialized();

    public ReportSender(AppDao appDao, Lazy<ApiService> api, AppSettings settings, Context
            context, Observable<FareBreakdown> calculationSource) {
        this.appDao = appDao;
        this.api = api;
        this.settings = settings;
        this.context = context;
        // The subscription is made once per sender, so every FareBreakdown emitted afterwards
        // reaches this sender's consumer.
        calculationSource.subscribe(new CalculationReportConsumer(this, 0));
    }

    /**
     * Sends the device uuid and the order id as text/plain parts and the file as the "image" part.
     * execute() blocks the calling thread until the server replies.
     */
    public final void sendInspectionFile(long orderId, String filePath) throws IOException {
        Timber.d("sendInspectionFile: %s", filePath);
        File file = new File(filePath);
        RequestBody
                deviceId = RequestBody.create(MediaType.parse("text/plain"), settings.getUuid()),
                id = RequestBody.create(MediaType.parse("text/plain"), orderId + ""),
                image = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part img = MultipartBody.Part.createFormData("image", file.getName(), image);
        Response<ApiResponse> response = api.get().uploadInspection(deviceId, id, img).execute();
        ApiResponse responseBody = response.body();
        okhttp3.Response rawResponse = response.raw();
        // An HTTP failure or an empty body throws with the status line, e.g. "500 Internal Server
        // Error", and the file is not deleted.
        if (!rawResponse.isSuccessful() || responseBody == null) {
            throw new IOException(rawResponse.code() + " " + rawResponse.message());
        } else if (responseBody.getResultCode() == 0) {
            file.delete();
            Timber.d("sendInspectionFile success");
        } else {
            throw new IOException("sendInspectionFile response not OK: " + responseBody);
        }
    }

    public final void sendInspections() {
        // If the flag is already true, the call only logs and returns. Otherwise the flag becomes
        // true and a new worker thread starts.
        if (!inspectionSending.compareAndSet(false, true)) {
            Timber.d("already sending inspections, skip");
        } else {
            Thread thread = new Thread(new SendInspectionsTask(this, 1));
            // Minimum priority keeps the upload from competing with other app threads.
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    public final void sendStatusChange() {
        if (!statusChangeSending.compareAndSet(false, true)) {
            Timber.d("Already sending statusChange, skip");
        } else {
            Thread thread = new Thread(new CallbackFn(12, this));
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    public final void sendSignature(File file) throws IOException {
        long lastModified = file.lastModified(), now = System.currentTimeMillis();
        // Files under 200 bytes, or changed in the last 3000 ms, are skipped without error. For
        // example, a file modified 1 s ago returns at once and nothing is sent.
        if (file.length() < 200 || now - lastModified < 3000) {
            return;
        }
        Timber.d("sendSignature: %s", file);
        RequestBody
                deviceId = RequestBody.create(MediaType.parse("text/plain"), settings.getUuid()),
                id = RequestBody.create(MediaType.parse("text/plain"), file.getName().split("\\" +
                        ".")[0])
                , image = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part img = MultipartBody.Part.createFormData("image", file.getName(), image);
        Response<ApiResponse> response = api.get().uploadSignature(deviceId, id, img).execute();
        ApiResponse responseBody = response.body();
        okhttp3.Response rawResponse = response.raw();
        if (!rawResponse.isSuccessful() || responseBody == null) {
            throw new IOException(rawResponse.code() + " " + rawResponse.message());
        } else if (responseBody.getResultCode() == 0) {
            file.delete();
        } else {
            throw new IOException("sendSignature response not OK: " + responseBody);
        }
    }

    /**
     * Builds the request from the change's fields, the device uuid and heartWorker. The Single
     * sends nothing until it is subscribed; its success and error are then passed to the attached
     * consumers.
     */
    public final Single<ApiResponse> requestStatusChange(final OrderStatusChange orderStatusChange,
                                                         boolean linkToStartWork, Boolean heartWorker,
                                                         boolean isRetryReq) {
        StatusChangeRequest request = new StatusChangeRequest(settings.getUuid(),
                orderStatusChange.orderId, orderStatusChange.orderStatus, orderStatusChange.taxing,
                orderStatusChange.calcResult, orderStatusChange.timestamp,
                orderStatusChange.comment, heartWorker);
        Timber.d("sendStatusChange request: %s", request);
        return api.get().postStatusChange(request)
                .doOnSuccess(new SuccessConsumer(this, isRetryReq, orderStatusChange,
                        linkToStartWork, request))
                .doOnError(new DispatchConsumer(0, this));
    }

    /**
     * Asks the server to connect the client's phone with the driver's for the order; the Single
     * gives the result code (ResponseConsumer 0).
     */
    public final Single<Integer> connectCustomerWithDriver(long orderId) {
        // subscribeOn(io) moves the network call off the subscriber's thread. Errors from the API
        // are forwarded unchanged to the emitter.
        return Single.create(emitter -> api.get()
                .connectCustomerWithDriver(new OrderActionRequest(0, orderId, settings.getToken()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ResponseConsumer(this, 0, emitter), emitter::onError));
    }

    /**
     * Same flow as the inspection upload, but no order id part is sent.
     */
    public final void sendExtraServicesFile(File file) throws IOException {
        Timber.d("sendingExtraServicesFile: %s", file);
        RequestBody
                deviceId = RequestBody.create(MediaType.parse("text/plain"), settings.getUuid()),
                image = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part img = MultipartBody.Part.createFormData("image", file.getName(), image);
        Response<ApiResponse> response = api.get().uploadExtraServices(deviceId, img).execute();
        ApiResponse responseBody = response.body();
        okhttp3.Response rawResponse = response.raw();
        if (!rawResponse.isSuccessful() || responseBody == null) {
            throw new IOException(rawResponse.code() + " " + rawResponse.message());
        } else if (responseBody.getResultCode() == 0) {
            Timber.d("sendingExtraServicesFile response: %s", responseBody);
            file.delete();
        } else {
            throw new IOException("sendingExtraServicesFile response not OK: " + responseBody);
        }
    }
}
