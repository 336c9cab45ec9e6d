/*
 * Serves as one click listener for many screens: actionId picks the behaviour, and target is cast
 * to the screen object that case expects. Cases open a file chooser, start a hitchhiker order,
 * toggle a settings flag, navigate between screens or open a dialog. The default case starts
 * driving a booked order by sending a status-change request and handling its result on the main
 * thread.
 */
package unnamed;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.chat.ChatFragment;
import com.dorrania.multipassme.ui.main.HitchhikeFragment;
import com.dorrania.multipassme.ui.main.MainActivity;
import com.dorrania.multipassme.ui.main.MainViewModel;
import com.dorrania.multipassme.ui.main.OrderDetailFragment;
import com.dorrania.multipassme.ui.main.TariffViewModel;
import com.dorrania.multipassme.ui.pay.PayViewModel;
import com.dorrania.multipassme.ui.pay.SignatureFragment;
import com.dorrania.multipassme.ui.suggest.OrderSuggestActivity;
import com.dorrania.multipassme.ui.views.OrderDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Any value without its own case, such as 6, falls to the default branch, which treats target
     * as an OrderDetailView.
     */
    public final int actionId;
    /**
     * Its runtime type must match the case chosen by actionId, or the cast in onClick throws
     * ClassCastException.
     */
    public final Object target;

    public DispatchingClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                {
                    ChatFragment fragment = (ChatFragment) target;
                    // Asks the system for any openable document of any MIME type; the result
                    // returns to the fragment under request code 2.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*")
                            .addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        fragment.startActivityForResult(intent, 2);
                    } catch (Exception e) {
                        Timber.e("attachFile failed: " + e);
                        fragment.getToaster().show(R.string.show_file_chooser_error, Toast.LENGTH_LONG);
                    }
                    return;
                }
            case 1:
                {
                    HitchhikeFragment fragment = (HitchhikeFragment) target;
                    fragment.tariffViewModel.startHitchhikerOrder(fragment.location);
                    return;
                }
            case 2:
                {
                    MainActivity activity = (MainActivity) target;
                    // The view's activated state is the toggle itself: it is flipped first, then
                    // the new value is saved under push_for_urgent.
                    view.setActivated(!view.isActivated());
                    activity.settings.setBoolean("push_for_urgent", view.isActivated());
                    return;
                }
            case 3:
                {
                    PayViewModel viewModel = ((SignatureFragment) target).viewModel;
                    // The screen event is set before publishState(), so the state carries it.
                    viewModel.screenState = new Event<>(R.id.screen_services);
                    viewModel.publishState();
                    return;
                }
            case 4:
                {
                    CameraFragment fragment = (CameraFragment) target;
                    // Navigation goes through the MainViewModel scoped to the hosting activity,
                    // not to this fragment.
                    new ViewModelProvider(fragment.requireActivity()).get(MainViewModel.class).navigate(R.id.screen_inspection);
                    return;
                }
            case 5:
                {
                    BalanceFragment fragment = (BalanceFragment) target;
                    fragment.balanceViewModel.getValue().open("BALANCE");
                    return;
                }
            case 7:
                {
                    // The sounds settings screen, the ringtone screen's parent
                    SettingsSoundsFragment fragment = (SettingsSoundsFragment) target;
                    // The ringtone screen reads the event it edits from this static field
                    RingtoneFragment.notificationType = MessageType.NEW_URGENT_ORDER;
                    fragment.mainViewModel.getValue().navigate(R.id.screen_ringtone);
                    return;
                }
            case 8:
                {
                    // The hitchhike tariffs screen: its add button
                    SettingsTariffsFragment fragment = (SettingsTariffsFragment) target;
                    // Cleared before the dialog opens, since the add button starts with no tariff
                    // selected.
                    fragment.viewModel.selectedTariff = null;
                    new TariffEditDialog().show(fragment.getParentFragmentManager(), "tariffEditDialog");
                    return;
                }
            case 9:
                ((OrderSuggestActivity) target).viewModel.startRepeatOrder();
                return;
            default:
                {
                    boolean firstPointDone = true;
                    OrderDetailView detailView = (OrderDetailView) target;
                    // Both buttons are disabled at once to block repeated taps; nothing in this
                    // method enables them again.
                    detailView.drivingButton.setEnabled(false);
                    detailView.cancelButton.setEnabled(false);
                    OrderDetailView.StartDrivingListener listener = detailView.startDrivingListener;
                    // With no listener, an order that is not booked, or the app offline, the click
                    // only leaves the buttons disabled.
                    if (listener != null) {
                        Order order = detailView.order;
                        // The listener is the OrderDetailFragment that shows the view.
                        OrderDetailFragment host = (OrderDetailFragment) listener;
                        MainViewModel viewModel = host.mainViewModel;
                        if (order.isBooked() && SettingsViewModel.isOnline()) {
                            // busy marks the order while the request is in flight; doFinally
                            // clears it after either success or error.
                            order.busy = true;
                            Timber.d("startDrivingMyBooked, order: %s", order.id);
                            long orderId = order.id;
                            Order.OrderStatus status = Order.OrderStatus.DRIVING;
                            // The flag stays true only for an urgent order whose point list is
                            // empty or whose first point is done. An order for later always
                            // sends false.
                            if (order.urgent) {
                                List<Order.Stop> points = order.stops;
                                if (!points.isEmpty() && !points.get(0).isDone()) {
                                    firstPointDone = false;
                                }
                            } else {
                                firstPointDone = false;
                            }
                            Boolean firstPointFlag = firstPointDone;
                            // The timestamp is taken at click time, before the request moves to
                            // the io scheduler.
                            long currentTimeMillis = System.currentTimeMillis();
                            OrderStatusChange update = new OrderStatusChange(0L, orderId, status, firstPointFlag, null, null, currentTimeMillis);
                            // The request runs on the io scheduler, and its result is handled on
                            // the main thread, where the order and view model are changed.
                            Disposable disposable = viewModel.reportSender.requestStatusChange(update, false, null, false)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).doFinally(() -> order.busy = false)
                                    .subscribe(response -> {
                                        // Started, the booked order is the one the driver drives.
                                        if (response.getResultCode() == 0) {
                                            // Only result code 0 updates the order locally, but
                                            // every response is still passed on to
                                            // MainEventConsumer with the view model.
                                            order.status = status;
                                            viewModel.showOrder(order);
                                        }
                                        new MainEventConsumer(viewModel, 9).accept(response);
                                    }, error -> {
                                        Timber.e("startDrivingMyBooked failed: %s", error.toString());
                                        // Any error, not only a network failure, ends in the same
                                        // network_error message.
                                        viewModel.messages.set(new Event<>(R.string.network_error));
                                    });
                            // Kept with the view model's other disposables instead of being
                            // dropped.
                            viewModel.disposables.add(disposable);
                        }
                    }
                    return;
                }
        }
    }
}
