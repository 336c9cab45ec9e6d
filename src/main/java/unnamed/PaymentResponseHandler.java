/*
 * Handles a payment API reply for a pending order status change. A result code of 0 marks the
 * change sent, starts a status-change task with code 19 on its own thread, announces completion,
 * shows a success message, starts a second background task and finishes the screen. Any other code
 * is recorded by the error reporter and handled as a network error.
 */
package unnamed;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;
import com.dorrania.multipassme.ui.pay.PayViewModel;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PaymentResponseHandler implements Consumer {

    public final PayViewModel viewModel;
    public final OrderStatusChange pendingRequest;

    public PaymentResponseHandler(PayViewModel viewModel, OrderStatusChange pendingRequest) {
        this.viewModel = viewModel;
        this.pendingRequest = pendingRequest;
    }

    @Override
    public final void accept(Object value) {
        PayViewModel viewModel = this.viewModel;
        OrderStatusChange pendingRequest = this.pendingRequest;
        ApiResponse response = (ApiResponse) value;
        Timber.d("payment response: %s", response);
        if (response.getResultCode() == 0) {
            // The request is marked sent before the background task that journals it is started.
            pendingRequest.sent = true;
            new Thread(new StatusChangeTask(viewModel, 19, pendingRequest)).start();
            // Emits on the shared orderCompleted subject, so observers outside this view model
            // learn that the order finished.
            MainViewModel.orderCompleted.onNext(Boolean.TRUE);
            viewModel.showMessage(R.string.pay_beznal_success);
            Timber.d("completeServices");
            new Thread(new CallbackFn(16, viewModel)).start();
            viewModel.isCompleted = true;
            viewModel.finish();
        } else {
            // The exception text embeds the response's string form, so the recorded report shows
            // the full reply.
            viewModel.errorReporter.recordException(new Exception("payment response not OK: " + response));
            viewModel.onNetworkError();
        }
    }
}
