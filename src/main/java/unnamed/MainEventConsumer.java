/*
 * Dispatches main-screen stream events by a fixed type code. Each branch casts the event to what
 * that stream emits and calls into MainViewModel or one of its collaborators. Codes 0 to 9 are
 * matched explicitly, and any other code is treated as an order cancellation response. Several
 * branches use only the arrival of the event and ignore its value.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/** One Consumer class whose behaviour is chosen by the type passed in. */
public final class MainEventConsumer implements Consumer {
  public final int type;
  public final MainViewModel viewModel;

  public MainEventConsumer(MainViewModel viewModel, int type) {
    this.type = type;
    this.viewModel = viewModel;
  }

  @Override
  public final void accept(Object event) {
    switch (this.type) {
      case 0: {
        Long timestamp = (Long) event;
        // The timer value is not used; each tick asks for the active orders again, passing null.
        viewModel.requestActiveOrders(null);
        break;
      }
      case 1: {
        StatePair state = (StatePair) event;
        // A pushed message about orders refreshes the driver's booked orders.
        MyOrdersViewModel.events.onNext(state);
        break;
      }
      case 2: {
        Long tick = (Long) event;
        ReportSender sender = viewModel.reportSender;
        // Only the caller that flips the flag from false to true starts a thread, so ticks that
        // arrive while the flag is still true start nothing.
        if (sender.signatureSending.compareAndSet(false, true)) {
          final Thread thread = new Thread(new SignatureSendTask(sender, 0));
          // Lowest thread priority, as a hint to schedule the upload behind other work.
          thread.setPriority(Thread.MIN_PRIORITY);
          thread.start();
        }
        break;
      }
      case 3: {
        Long tick = (Long) event;
        ReportSender sender = viewModel.reportSender;
        if (sender.fileSending.compareAndSet(false, true)) {
          final Thread thread = new Thread(new ExtraFilesSendTask(sender, 0));
          thread.setPriority(Thread.MIN_PRIORITY);
          thread.start();
        } else {
          Timber.d("already sending extraServices files, skip");
        }
        break;
      }
      case 4: {
        Order order = viewModel.activeOrder.getValue();
        if (order != null) {
          // Marks the held order complete and writes the same object back, so the holder publishes
          // it again.
          order.status = Order.OrderStatus.COMPLETE;
          viewModel.activeOrder.setValue(order);
        }
        break;
      }
      case 5: {
        Long tick = (Long) event;
        // the taximeter's tick: the fare and the taxing state
        viewModel.fareCalculator.calculatePriceAsync();
        viewModel.fareCalculator.updateTaxingState();
        break;
      }
      case 6: {
        viewModel.refreshOrders();
        break;
      }
      case 7: {
        viewModel.onActiveOrdersError((Throwable) event);
        break;
      }
      case 8: {
        int code = (Integer) event;

        // A nonzero code is a failure: the call button is restored at once, while success restores
        // it only after the delay.
        if (code == 0) {
          Timber.Forest log = Timber.Forest;
          log.tag("MainViewModel");
          log.i("Call request successful");
          viewModel.toaster.show(R.string.toast_custom_wait_client_to_call, Toast.LENGTH_LONG);
          // The call button comes back callRequestDelay milliseconds after the success toast.
          viewModel.handler.postDelayed(() -> viewModel.callAvailable.set(Boolean.TRUE), viewModel.callRequestDelay.longValue());
        } else {
          String message;
          if (code == 31) {
            Timber.Forest log = Timber.Forest;
            log.tag("MainViewModel");
            log.i("Call request failed: order not found");
            message = viewModel.context.getString(R.string.toast_custom_order_not_found);
          } else if (code == 999) {
            Timber.Forest log = Timber.Forest;
            log.tag("MainViewModel");
            log.e("Call request failed: server error");
            message = viewModel.context.getString(R.string.toast_custom_internal_error);
          } else {
            Timber.Forest log = Timber.Forest;
            log.tag("MainViewModel");
            log.e("Call request failed: unknown error: %d", code);
            message = viewModel.context.getString(R.string.toast_custom_unknown_error);
          }

          Toaster toaster = viewModel.toaster;
          // Cancels the toast this toaster showed last, so a new message replaces it instead of
          // queuing behind it.
          Toast previous = toaster.toast;
          if (previous != null) {
            previous.cancel();
          }
          Context context = toaster.context;
          Toast toast;
          // On API 25 the toast's view gets a wrapping context
          if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            Toast inner = Toast.makeText(context, message, Toast.LENGTH_LONG);
            SafeToast.setContext(inner.getView(), new SafeToastContext(context));
            toast = new SafeToast(context, inner);
          } else {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
          }
          // Kept on the toaster so the next message can cancel this one.
          toaster.toast = toast;
          toast.show();
          viewModel.callAvailable.postValue(Boolean.TRUE);
        }
        break;
      }
      case 9: {
        ApiResponse response = (ApiResponse) event;
        // The response itself is not read; any result triggers a reload of the orders.
        viewModel.refreshOrders();
        break;
      }
      default: {
        // Reached for every type other than 0 to 9.
        viewModel.onOrderCancelled((ApiResponse) event);
      }
    }
  }
}
