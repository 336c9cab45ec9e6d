package unnamed;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.pay.PayViewModel;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Handles the payment API reply. A result code of 0 means success; any other code is reported as
 * an error.
 */
public final class PaymentResponseHandler implements Consumer {

    public final PayViewModel fragment;
    public final OrderStatusChange pendingRequest;

    public PaymentResponseHandler(PayViewModel fragment, OrderStatusChange pendingRequest) {
        this.fragment = fragment;
        this.pendingRequest = pendingRequest;
    }

    @Override
    public final void accept(Object o) {
        PayViewModel fragment = this.fragment;
        OrderStatusChange pendingRequest = this.pendingRequest;
        ApiResponse response = (ApiResponse) o;
        Timber.d("payment response: %s", response);
        if (response.getResultCode() == 0) {
            // The request is marked paid before the background task that receives it is started.
            pendingRequest.paid = true;
            new Thread(new TwoArgTask(fragment, 19, pendingRequest)).start();
            fragment.showMessage(R.string.pay_beznal_success);
            Timber.d("completeServices");
            new Thread(new OneArgTask(16, fragment)).start();
            fragment.isCompleted = true;
            fragment.showError();
        } else {
            // The exception carries the full response text for error reporting.
            fragment.errorHandler.recordException(new Exception("payment response not OK: " + response));
            fragment.onNetworkError();
        }
    }
}
