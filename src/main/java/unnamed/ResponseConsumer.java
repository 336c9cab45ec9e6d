/*
 * Handles a response emitted by an RxJava stream through one of two paths chosen by kind, casting
 * owner and extra to the types that path expects. Kind 0 logs a report response and hands its
 * result code to a SingleEmitter. Every other kind treats the response as the reply to taking an
 * order. It then posts a message event to the MainViewModel and updates its order state, and for
 * one result code it schedules a DelayedTask on the view model's handler.
 */
package unnamed;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ResponseConsumer implements Consumer {
    /**
     * kind selects the branch in accept. owner and extra are cast there, so a pair that does not
     * match the kind throws ClassCastException.
     */
    public final int kind;
    public final Object owner;
    public final Object extra;

    public ResponseConsumer(Object owner, int kind, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object response) {
        Object extra = this.extra;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                ReportSender reportSender = (ReportSender) owner;
                SingleEmitter singleEmitter = (SingleEmitter) extra;
                ApiResponse apiResponse = (ApiResponse) response;
                // Dereferencing reportSender makes a null owner throw NullPointerException before
                // anything is logged or emitted.
                reportSender.getClass();
                Timber.i("EventSender");
                Timber.d("connectCustomerWithDriver response: %s", apiResponse);
                // Every result code, including non-zero ones, is delivered through onSuccess; this
                // path never signals an error on the emitter.
                singleEmitter.onSuccess(Integer.valueOf(apiResponse.getResultCode()));
                return;
            default:
                MainViewModel mainViewModel = (MainViewModel) owner;
                Order order = (Order) extra;
                ApiResponse takeResponse = (ApiResponse) response;
                // A null owner fails here, before any state of the view model is touched.
                mainViewModel.getClass();
                Timber.d("takeOrder response: %s", takeResponse);
                int resultCode = takeResponse.getResultCode();
                MutableState<Boolean> takingOrder = mainViewModel.takingOrder;
                MutableState<Event<Integer>> messages = mainViewModel.messages;
                // Code 0 shows the success message, clears currentOrder and sets takingOrder to
                // TRUE before branching on order.booked.
                if (resultCode == 0) {
                    messages.set(new Event<>(Integer.valueOf(R.string.take_order_success)));
                    MutableState<Order> currentOrder = mainViewModel.currentOrder;
                    currentOrder.set(null);
                    takingOrder.set(Boolean.TRUE);
                    // A booked (pre-)order joins the driver's booked orders: the active order is
                    // shown and the orders are refreshed immediately. Otherwise the take is
                    // finished through finishTakeOrder.
                    if (order.booked) {
                        currentOrder.set(null);
                        mainViewModel.showOrder(mainViewModel.activeOrder.getValue());
                        mainViewModel.refreshOrders();
                        mainViewModel.delayRefresh(0L);
                    } else {
                        mainViewModel.finishTakeOrder(order);
                    }
                    // Both success branches then push TRUE onto MyOrdersViewModel.events, so its
                    // subscribers are notified once the order is taken.
                    MyOrdersViewModel.events.onNext(Boolean.TRUE);
                    return;
                } else if (resultCode == 15) {
                    messages.set(new Event<>(Integer.valueOf(R.string.take_order_progress)));
                    mainViewModel.handler.postDelayed(new DelayedTask(mainViewModel, 17, order), 5000L);
                    return;
                } else {
                    Timber.w("takeOrder response not OK: %s", takeResponse);
                    takingOrder.set(Boolean.TRUE);
                    if (resultCode == 28) {
                        messages.set(new Event<>(Integer.valueOf(R.string.take_order_driver_blocked)));
                        return;
                    } else if (resultCode == 29) {
                        messages.set(new Event<>(Integer.valueOf(R.string.take_order_insufficient_funds)));
                        return;
                    } else if (resultCode == 30) {
                        messages.set(new Event<>(Integer.valueOf(R.string.take_order_too_far_away)));
                        return;
                    } else if (resultCode == 13) {
                        messages.set(new Event<>(Integer.valueOf(R.string.take_order_error_order_given_to_someone_else)));
                        return;
                    } else if (resultCode == 14) {
                        messages.set(new Event<>(Integer.valueOf(R.string.take_order_error_order_cancelled)));
                        return;
                    } else if (resultCode == 46) {
                        messages.set(new Event<>(Integer.valueOf(R.string.take_order_error_time_clashes)));
                        return;
                    } else if (resultCode == 78) {
                        messages.set(new Event<>(Integer.valueOf(R.string.take_order_error_no_coordinates)));
                        return;
                    } else if (resultCode == 79) {
                        messages.set(new Event<>(Integer.valueOf(R.string.take_order_error_limit_exceeded)));
                        return;
                    } else if (resultCode == 47) {
                        messages.set(new Event<>(Integer.valueOf(R.string.take_order_too_many_orders)));
                        return;
                    } else {
                        messages.set(new Event<>(Integer.valueOf(R.string.network_error)));
                        return;
                    }
                }
        }
    }
}
