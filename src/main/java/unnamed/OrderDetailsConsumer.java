/*
 * Observer callback for an order details screen that does one of two jobs, chosen by kind. With
 * kind 0 it receives an Order and stores it on the fragment. For an open order it fills the order
 * panel, bottom sheet, option rows, stops, extra services, map and buttons; for a null or closed
 * order it shows only the empty view. Any other kind receives a Boolean that enables or disables
 * the chat button. All changes go straight into the fragment's public views and fields, so those
 * views must exist when onChanged runs.
 */
package unnamed;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import timber.log.Timber;

public final class OrderDetailsConsumer implements Observer<Object> {
    /**
     * Selects the branch in onChanged: 0 expects an Order value, any other number a Boolean.
     */
    public final int kind;
    public final OrderDetailsFragment fragment;

    public OrderDetailsConsumer(OrderDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object value) {
        switch (kind) {
            case 0: {
                final OrderDetailsFragment orderDetailsFragment = this.fragment;
                final Order order = (Order)value;
                Timber.d("showCurrentOrder: %s", order);
                // The order is stored before the closed-status check, so currentOrder also holds
                // closed orders and null.
                orderDetailsFragment.currentOrder = order;
                final int visibility = View.GONE;
                // A null order, or a closed status, shows the empty view instead of
                // the order panel.
                if (order != null && !Order.closedStatuses.contains(order.status)) {
                    orderDetailsFragment.orderPanel.setVisibility(View.VISIBLE);
                    orderDetailsFragment.bottomSheet.setVisibility(View.VISIBLE);
                    orderDetailsFragment.bottomSheetContent.setVisibility(View.VISIBLE);
                    orderDetailsFragment.emptyView.setVisibility(View.GONE);
                    // 118 dp is converted to pixels for the current density, for example 236 px at
                    // a density of 2, and becomes the bottom padding of the sheet content.
                    final int paddingPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 118.0f, orderDetailsFragment.getResources().getDisplayMetrics());
                    orderDetailsFragment.bottomSheetContent.setPadding(0, 0, 0, paddingPx);
                    // The map is cleared for the order's markers, once it is ready
                    if (orderDetailsFragment.googleMap != null) {
                        orderDetailsFragment.googleMap.clear();
                    }
                    final Order.OrderStatus status = order.status;
                    // The label depends on the status; statuses not listed here leave the button
                    // text unchanged. MainViewModel.canStepStatus decides whether it is enabled.
                    if (status == Order.OrderStatus.FIXED) {
                        orderDetailsFragment.actionButton.setText("Выехал");
                    }
                    else if (status == Order.OrderStatus.DRIVING) {
                        orderDetailsFragment.actionButton.setText("На месте");
                    }
                    else if (status == Order.OrderStatus.WAITING) {
                        orderDetailsFragment.actionButton.setText("В пути");
                    }
                    else if (status == Order.OrderStatus.TRANSPORTING || status == Order.OrderStatus.PRECOMPLETE) {
                        orderDetailsFragment.actionButton.setText("Выполнено");
                    }
                    // Enablement is recomputed on each order update from the order and whatever
                    // locations value the view model holds at that moment.
                    final boolean canStep = MainViewModel.canStepStatus(order, orderDetailsFragment.mainViewModel.locations.getValue());
                    orderDetailsFragment.actionButton.setEnabled(canStep);
                    // A new click listener replaces the old one on each update, so the button acts
                    // on the order most recently shown.
                    orderDetailsFragment.actionButton.setOnClickListener(new OnClickDispatcher(orderDetailsFragment, 1, order));
                    // The date text combines the deadline with the urgent flag, which is boxed as
                    // a Boolean for DateFormatter.formatDateTime.
                    orderDetailsFragment.dateText.setText(DateFormatter.formatDateTime(order.deadline, Boolean.valueOf(order.urgent)));
                    orderDetailsFragment.clientName.setText(order.clientName);
                    orderDetailsFragment.orderIdText.setText(orderDetailsFragment.getString(R.string.order_id, order.id));
                    orderDetailsFragment.payTypeText.setText(order.payType.name());
                    // The discount badge shows only for a positive discountPercent; zero or a
                    // negative value hides it.
                    orderDetailsFragment.discountBadge.setVisibility((order.discountPercent.signum() > 0) ? View.VISIBLE : View.GONE);
                    // The fee row shows when either paid parking or a paid road applies.
                    orderDetailsFragment.feeRow.setVisibility((!order.paidParking && !order.paidRoad) ? View.GONE : View.VISIBLE);
                    orderDetailsFragment.childrenRow.setVisibility(order.childrenCount > 0 ? View.VISIBLE : View.GONE);
                    orderDetailsFragment.boosterRow.setVisibility(order.booster ? View.VISIBLE : View.GONE);
                    orderDetailsFragment.animalsRow.setVisibility(order.animalsCount > 0 ? View.VISIBLE : View.GONE);
                    orderDetailsFragment.cardRow.setVisibility(order.payType == PayType.CARD ? View.VISIBLE : View.GONE);
                    orderDetailsFragment.courierRow.setVisibility(order.courier ? View.VISIBLE : View.GONE);
                    orderDetailsFragment.onlineRow.setVisibility(order.payType == PayType.ONLINE ? View.VISIBLE : View.GONE);
                    orderDetailsFragment.nameplateRow.setVisibility(order.nameplate ? View.VISIBLE : View.GONE);
                    final TextView addressText = orderDetailsFragment.addressText;
                    final String address = order.address;
                    addressText.setText(address == null ? "Адрес не указан" : address);
                    final List<Order.Stop> stops = order.getStops();
                    int next;
                    // View n shows stop n only when n + 1 is below the stop count; with three
                    // stops and four views, views 0 and 1 get stops 0 and 1, and views 2 and 3 are
                    // hidden.
                    for (int n = 0; n < orderDetailsFragment.stopViews.length; n = next) {
                        next = n + 1;
                        if (next < stops.size()) {
                            orderDetailsFragment.stopViews[n].setText(stops.get(n).getAddress());
                            orderDetailsFragment.stopViews[n].setVisibility(View.VISIBLE);
                        }
                        else {
                            orderDetailsFragment.stopViews[n].setVisibility(View.GONE);
                        }
                    }
                    // The container needs at least two stops, matching the loop above, which fills
                    // no view for a single stop.
                    orderDetailsFragment.stopsContainer.setVisibility((stops.size() > 1) ? View.VISIBLE : View.GONE);
                    orderDetailsFragment.priceText.setText(order.getPriceText());
                    orderDetailsFragment.commentText.setText(order.comment);
                    // Comment text and its label share one rule: both hide for a null or empty
                    // comment.
                    orderDetailsFragment.commentText.setVisibility(TextUtils.isEmpty(order.comment) ? View.GONE : View.VISIBLE);
                    orderDetailsFragment.commentLabel.setVisibility(TextUtils.isEmpty(order.comment) ? View.GONE : View.VISIBLE);
                    final List<BaseRequest> items = order.extraServices;
                    // Rows are paired by index, so itemPriceViews needs at least as many entries
                    // as itemNameViews; with two extra services and three rows, rows 0 and 1 get a
                    // name and price and row 2 is hidden.
                    for (int i = 0; i < orderDetailsFragment.itemNameViews.length; ++i) {
                        if (i < items.size()) {
                            orderDetailsFragment.itemNameViews[i].setText(items.get(i).getText());
                            orderDetailsFragment.itemNameViews[i].setVisibility(View.VISIBLE);
                            orderDetailsFragment.itemPriceViews[i].setText(orderDetailsFragment.getString(R.string.price_rouble, items.get(i).getPrice()));
                            orderDetailsFragment.itemPriceViews[i].setVisibility(View.VISIBLE);
                        }
                        else {
                            orderDetailsFragment.itemNameViews[i].setVisibility(View.GONE);
                            orderDetailsFragment.itemPriceViews[i].setVisibility(View.GONE);
                        }
                    }
                    // The extra services block hides entirely when the list is empty.
                    orderDetailsFragment.itemsContainer.setVisibility((items.size() > 0) ? View.VISIBLE : View.GONE);
                    final int[] delayVariants = order.delayVariants;
                    // A null array becomes an empty one, so the length check below and later reads
                    // of delayVariants never see null.
                    orderDetailsFragment.delayVariants = delayVariants == null ? new int[0] : delayVariants;
                    final View delaysView = orderDetailsFragment.delaysView;
                    // The delays view shows only while DRIVING with at least one delay variant.
                    delaysView.setVisibility(order.status == Order.OrderStatus.DRIVING && orderDetailsFragment.delayVariants.length > 0 ? View.VISIBLE : visibility);
                    // The lambda captures this order, so a call uses the order that was shown when
                    // the listener was set.
                    orderDetailsFragment.callButton.setOnClickListener(view -> orderDetailsFragment.callClient(order));
                    // Calling is allowed if the order permits either a call or a chat.
                    orderDetailsFragment.callButton.setEnabled(order.canCall() || order.canChat());
                    LatLng latLng = order.location;
                    LatLng firstStop = null;
                    // The map, stop markers and route are drawn from the order's own location
                    // before latLng may be switched to the first stop below.
                    orderDetailsFragment.updateMap(latLng, null);
                    final List<Order.Stop> routeStops = order.getStops();
                    orderDetailsFragment.updateStops(routeStops);
                    orderDetailsFragment.updateRoute(latLng, routeStops);
                    if (!order.getStops().isEmpty()) {
                        firstStop = order.stops.get(0).getLatLng();
                    }
                    // Before the driver arrives the order location is the target, afterwards the first stop
                    if (order.status != null && order.status != Order.OrderStatus.FIXED && order.status != Order.OrderStatus.DRIVING) {
                        latLng = firstStop;
                    }
                    // A null target leaves the route button disabled, with any earlier listener
                    // still attached.
                    if (latLng != null) {
                        orderDetailsFragment.routeButton.setOnClickListener(new NavigationIntentClickListener(orderDetailsFragment, latLng));
                        orderDetailsFragment.routeButton.setEnabled(true);
                    }
                    else {
                        orderDetailsFragment.routeButton.setEnabled(false);
                    }
                }
                else {
                    orderDetailsFragment.orderPanel.setVisibility(View.GONE);
                    orderDetailsFragment.bottomSheet.setVisibility(View.GONE);
                    orderDetailsFragment.bottomSheetContent.setVisibility(View.GONE);
                    orderDetailsFragment.emptyView.setVisibility(View.VISIBLE);
                    // Zero dp gives zero pixels, which removes the bottom padding set for an open
                    // order.
                    final int paddingPx2 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, orderDetailsFragment.getResources().getDisplayMetrics());
                    orderDetailsFragment.bottomSheetContent.setPadding(0, 0, 0, paddingPx2);
                }
                return;
            }
            default: {
                // The value is unboxed for setEnabled, so this branch expects a non-null Boolean.
                final Boolean enabled = (Boolean)value;
                this.fragment.chatButton.setEnabled(enabled);
                return;
            }
        }
    }
}
