/*
 * Shared click listener in which action picks the handler and sets how target and argument are
 * cast. Action 1 advances an order on OrderDetailsFragment one step through its status sequence
 * via MainViewModel, sometimes behind a confirmation dialog. Action 2 dials the dispatcher phone
 * from MainActivity, and action 0 passes a chat holder's item to a callback. Any other code
 * forwards an order request to the extra-services listener. A target or argument of the wrong type
 * for the code throws ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorrania.multipassme.ui.main.MainActivity;
import com.dorrania.multipassme.ui.main.MainViewModel;
import com.dorrania.multipassme.ui.pay.ExtraServicesAdapter;
import com.dorrania.multipassme.ui.pay.PayActivity;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;

/** Click listener that runs one of several handlers, chosen by {@link #action}. */
public final class OnClickDispatcher implements View.OnClickListener {

    /**
     * Codes 0, 1 and 2 select their own cases; every other value falls to the extra-service
     * branch.
     */
    public final int action;
    public final Object target;
    public final Object argument;

    public OnClickDispatcher(Object target, int action, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override public final void onClick(View view) {
        switch (action) {
            case 1: {
                OrderDetailsFragment fragment = (OrderDetailsFragment) target;
                Order order = (Order) argument;
                MainViewModel mainViewModel = fragment.mainViewModel;
                // Steps run FIXED to DRIVING to WAITING to TRANSPORTING to PRECOMPLETE, and
                // PRECOMPLETE stays PRECOMPLETE; any other status leaves nextStatus null, so the
                // click is only logged.
                Order.OrderStatus nextStatus = null;
                if (order.status == Order.OrderStatus.FIXED) {
                    nextStatus = Order.OrderStatus.DRIVING;
                } else if (order.status == Order.OrderStatus.DRIVING) {
                    nextStatus = Order.OrderStatus.WAITING;
                } else if (order.status == Order.OrderStatus.WAITING) {
                    nextStatus = Order.OrderStatus.TRANSPORTING;
                } else if (order.status == Order.OrderStatus.TRANSPORTING) {
                    nextStatus = Order.OrderStatus.PRECOMPLETE;
                } else if (order.status == Order.OrderStatus.PRECOMPLETE) {
                    nextStatus = Order.OrderStatus.PRECOMPLETE;
                }
                // The order that changes is the view model's current order; the argument's status
                // only picks the next step.
                Order current = mainViewModel.currentOrder.getValue();
                if (current == null || nextStatus == null) {
                    Timber.d("order or newStatus is null, newStatus: %s, order: %s", nextStatus, current);
                    return;
                }
                // The call prompt replaces the normal path only when the current order needs a
                // call and the step goes into WAITING.
                if (!current.callRequired || nextStatus != Order.OrderStatus.WAITING) {
                    AppSettings appSettings = mainViewModel.settings;
                    // A move to DRIVING never asks for confirmation; other steps ask only when the
                    // confirm setting is on.
                    if (!appSettings.getConfirmStatusChange() || nextStatus == Order.OrderStatus.DRIVING) {
                        mainViewModel.changeStatus(current, nextStatus);
                        // The last step hands the order over to the pay flow.
                        if (nextStatus == Order.OrderStatus.PRECOMPLETE) view.getContext().startActivity(new Intent(view.getContext(), PayActivity.class));
                        return;
                    }
                    // nextStatus is reassigned above, so the lambda needs this effectively final
                    // copy.
                    Order.OrderStatus confirmedStatus = nextStatus;
                    mainViewModel.showDialog(new ConfirmationDialog(() -> {
                        mainViewModel.changeStatus(current, confirmedStatus);
                        if (confirmedStatus == Order.OrderStatus.PRECOMPLETE) view.getContext().startActivity(new Intent(view.getContext(), PayActivity.class));
                    }, "Вы уверены, что хотите изменить статус заказа?"));
                    return;
                }
                // The status changes at once, without waiting for the dialog, which only offers to
                // call the client.
                mainViewModel.showDialog(new ConfirmationDialog(() -> fragment.callClient(current),
                        "Необходим созвон с клиентом. Набрать номер?"));
                mainViewModel.changeStatus(current, nextStatus);
                return;
            }

            case 2: {
                MainActivity mainActivity = (MainActivity) target;
                BalanceViewState balanceViewState = (BalanceViewState) argument;
                // Dials the phone number held in the balance state passed as argument.
                mainActivity.dialNumber(balanceViewState.getDispatcherPhone());
                return;
            }

            case 0: {
                ChatAdapter.ChatViewHolder holder = (ChatAdapter.ChatViewHolder) target;
                Function1 onItemClick = (Function1) argument;
                ChatItem item = holder.item;
                // Nothing happens when the holder has no bound item.
                if (item != null) {
                    onItemClick.invoke(item);
                    return;
                }
                return;
            }

            default: {
                ExtraServicesAdapter.ExtraServiceViewHolder holder =
                        (ExtraServicesAdapter.ExtraServiceViewHolder) target;
                OrderRequest request = (OrderRequest) argument;

                // The listener gets the request bound at construction, not anything read from the
                // clicked view.
                holder.adapter.listener.onServiceClick(request);
            }
        }
    }
}
