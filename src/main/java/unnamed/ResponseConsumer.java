package unnamed;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.Subject;
import timber.log.Timber;

/**
 * One Consumer class serves two callbacks, selected by kind. owner and extra are cast according to
 * kind, so constructing it with mismatched objects fails with ClassCastException in accept.
 */
public final class ResponseConsumer implements Consumer {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public ResponseConsumer(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.extra = obj2;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        int i2 = this.kind;
        Object obj2 = this.extra;
        Object obj3 = this.owner;
        // Kind 0 completes the emitter with the result code. Any other kind is handled as a
        // takeOrder response.
        switch (i2) {
            case 0:
                ReportSender reportSender = (ReportSender) obj3;
                SingleEmitter singleEmitter = (SingleEmitter) obj2;
                ApiResponse apiResponse = (ApiResponse) obj;
                reportSender.getClass();
                Timber.i("EventSender");
                Timber.d("connectCustomerWithDriver response: %s", apiResponse);
                // The raw result code is passed on. Mapping it to a message is left to the
                // subscriber.
                singleEmitter.onSuccess(Integer.valueOf(apiResponse.getResultCode()));
                return;
            default:
                MainViewModel mainViewModel = (MainViewModel) obj3;
                Order order = (Order) obj2;
                ApiResponse apiResponse2 = (ApiResponse) obj;
                Subject<Object> subject = MainViewModel.events;
                mainViewModel.getClass();
                Timber.d("takeOrder response: %s", apiResponse2);
                int resultCode = apiResponse2.getResultCode();
                MutableState<Boolean> mutableState = mainViewModel.takingOrder;
                MutableState<Event<Integer>> mutableState2 = mainViewModel.messages;
                // Result code 0 is success: show the success message, clear the current order and
                // set takingOrder.
                if (resultCode == 0) {
                    mutableState2.set(new Event<>(Integer.valueOf((int) R.string.take_order_success)));
                    MutableState<Order> mutableState3 = mainViewModel.currentOrder;
                    mutableState3.set(null);
                    mutableState.set(Boolean.TRUE);
                    // A booked (pre-)order joins the driver's booked orders: the active order is
                    // shown and the orders are refreshed immediately. Otherwise the take is
                    // finished through finishTakeOrder.
                    if (order.booked) {
                        mutableState3.set(null);
                        mainViewModel.showOrder(mainViewModel.activeOrder.getValue());
                        mainViewModel.refreshOrders();
                        mainViewModel.delayRefresh(0L);
                    } else {
                        mainViewModel.finishTakeOrder();
                    }
                    // MyOrdersViewModel listeners are notified only on success.
                    MyOrdersViewModel.events.onNext(Boolean.TRUE);
                    return;
                } else if (resultCode == 15) {
                    mutableState2.set(new Event<>(Integer.valueOf((int) R.string.take_order_progress)));
                    mainViewModel.handler.postDelayed(new DelayedTask(mainViewModel, 17, order), 5000L);
                    return;
                } else {
                    Timber.w("takeOrder response not OK: %s", apiResponse2);
                    // Every other code sets takingOrder before its message is chosen.
                    mutableState.set(Boolean.TRUE);
                    if (resultCode == 28) {
                        mutableState2.set(new Event<>(Integer.valueOf((int) R.string.take_order_driver_blocked)));
                        return;
                    } else if (resultCode == 29) {
                        mutableState2.set(new Event<>(Integer.valueOf((int) R.string.take_order_insufficient_funds)));
                        return;
                    } else if (resultCode == 30) {
                        mutableState2.set(new Event<>(Integer.valueOf((int) R.string.take_order_too_far_away)));
                        return;
                    } else if (resultCode == 13) {
                        mutableState2.set(new Event<>(Integer.valueOf((int) R.string.take_order_error_order_given_to_someone_else)));
                        return;
                    } else if (resultCode == 14) {
                        mutableState2.set(new Event<>(Integer.valueOf((int) R.string.take_order_error_order_cancelled)));
                        return;
                    } else if (resultCode == 46) {
                        mutableState2.set(new Event<>(Integer.valueOf((int) R.string.take_order_error_time_clashes)));
                        return;
                    } else if (resultCode == 78) {
                        mutableState2.set(new Event<>(Integer.valueOf((int) R.string.take_order_error_no_coordinates)));
                        return;
                    } else if (resultCode == 79) {
                        mutableState2.set(new Event<>(Integer.valueOf((int) R.string.take_order_error_limit_exceeded)));
                        return;
                    } else if (resultCode == 47) {
                        mutableState2.set(new Event<>(Integer.valueOf((int) R.string.take_order_too_many_orders)));
                        return;
                    } else {
                        mutableState2.set(new Event<>(Integer.valueOf((int) R.string.network_error)));
                        return;
                    }
                }
        }
    }
}
