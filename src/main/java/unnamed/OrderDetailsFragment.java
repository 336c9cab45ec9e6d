/*
 * Shows the current order over a map. onCreateView looks up every view once into public fields,
 * wires the chat and taximeter buttons, and subscribes consumers to the view model's current
 * order, call availability and location fixes; those consumers fill the fields. Map work waits for
 * the map: each update method does nothing while googleMap is null, and onMapReady repeats the
 * marker, stop and zoom steps for the order already held. callClient turns calling off before it
 * asks the server, and only its error branch turns it back on; a success result goes to
 * MainEventConsumer.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrania.multipassme.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import timber.log.Timber;

/**
 * The current order (screen "current"): addresses, stops, items, comment, price and options, the
 * status button, call and chat, the navigator and the taximeter switch; OrderDetailsConsumer fills
 * it from MainViewModel.currentOrder.
 */
public final class OrderDetailsFragment extends BaseMapFragment {
    /**
     * The order that updateMap passes to addOrderMarker together with the location it is given.
     */
    public Order currentOrder;
    /**
     * Starts as an empty array rather than null, so it can be read before any order arrives.
     */
    public int[] delayVariants = new int[0];

    public View orderPanel, bottomSheet, bottomSheetContent, emptyView;
    public Button actionButton, callButton, chatButton, routeButton, taximeterButton;
    public TextView dateText, clientName, orderIdText, payTypeText, addressText, priceText, commentText, commentLabel;
    public View discountBadge, feeRow, childrenRow, boosterRow, animalsRow, cardRow, courierRow, onlineRow, nameplateRow;
    public View stopsContainer, itemsContainer, delaysView;
    /**
     * Fixed slots in layout order: five stop rows and three item rows, where index i of
     * itemNameViews belongs with index i of itemPriceViews.
     */
    public TextView[] stopViews, itemNameViews, itemPriceViews;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_current;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every lookup below searches the view returned here, so they must all come after this
        // call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        orderPanel = view.findViewById(R.id.current_panel);
        bottomSheet = view.findViewById(R.id.current_sheet);
        bottomSheetContent = view.findViewById(R.id.current_sheet_content);
        emptyView = view.findViewById(R.id.tv_current_empty);
        actionButton = view.findViewById(R.id.btn_current_action);
        callButton = view.findViewById(R.id.btn_current_call);
        chatButton = view.findViewById(R.id.btn_current_chat);
        routeButton = view.findViewById(R.id.btn_current_route);
        taximeterButton = view.findViewById(R.id.btn_current_taximeter);
        dateText = view.findViewById(R.id.tv_current_date);
        clientName = view.findViewById(R.id.tv_current_client);
        orderIdText = view.findViewById(R.id.tv_current_id);
        payTypeText = view.findViewById(R.id.tv_current_pay_type);
        addressText = view.findViewById(R.id.tv_current_address);
        priceText = view.findViewById(R.id.tv_current_price);
        commentText = view.findViewById(R.id.tv_current_comment);
        commentLabel = view.findViewById(R.id.tv_current_comment_label);
        discountBadge = view.findViewById(R.id.tv_current_discount);
        feeRow = view.findViewById(R.id.tv_current_fee);
        childrenRow = view.findViewById(R.id.tv_current_children);
        boosterRow = view.findViewById(R.id.tv_current_booster);
        animalsRow = view.findViewById(R.id.tv_current_animals);
        cardRow = view.findViewById(R.id.tv_current_card);
        courierRow = view.findViewById(R.id.tv_current_courier);
        onlineRow = view.findViewById(R.id.tv_current_online);
        nameplateRow = view.findViewById(R.id.tv_current_nameplate);
        stopsContainer = view.findViewById(R.id.current_stops);
        itemsContainer = view.findViewById(R.id.current_items);
        delaysView = view.findViewById(R.id.tv_current_delays);
        stopViews = new TextView[]{view.findViewById(R.id.tv_current_stop_1), view.findViewById(R.id.tv_current_stop_2),
                view.findViewById(R.id.tv_current_stop_3), view.findViewById(R.id.tv_current_stop_4),
                view.findViewById(R.id.tv_current_stop_5)};
        itemNameViews = new TextView[]{view.findViewById(R.id.tv_current_item_1), view.findViewById(R.id.tv_current_item_2),
                view.findViewById(R.id.tv_current_item_3)};
        itemPriceViews = new TextView[]{view.findViewById(R.id.tv_current_item_price_1),
                view.findViewById(R.id.tv_current_item_price_2), view.findViewById(R.id.tv_current_item_price_3)};

        chatButton.setOnClickListener(new ClickHandler(1, this));
        taximeterButton.setOnClickListener(new ViewClickHandler(1, this));
        // Observing with the view's lifecycle owner stops delivery when the view is destroyed and
        // keeps a recreated view from getting a second set of observers.
        mainViewModel.currentOrder.observe(getViewLifecycleOwner(), new OrderDetailsConsumer(this, 0));
        // Kind 1 of the same consumer class handles call availability, which callClient switches
        // off and, on failure, back on.
        mainViewModel.callAvailable.observe(getViewLifecycleOwner(), new OrderDetailsConsumer(this, 1));
        // Each location fix re-checks the status button (DRIVING needs the car near the pickup).
        mainViewModel.locations.observe(getViewLifecycleOwner(), new ViewUpdater(0, this));
        return view;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        super.onMapReady(map);
        // The order may have arrived before the map was ready, when the update methods returned
        // early; this draws it now that the map exists.
        Order shown = mainViewModel.currentOrder.getValue();
        if (shown != null) {
            updateMap(shown.location, null);
            updateStops(shown.getStops());
            updateRoute(shown.location, shown.getStops());
        }
    }

    /**
     * The second parameter is never read, which is why onMapReady passes null.
     */
    public final void updateMap(LatLng location, Object unused) {
        if (googleMap != null) {
            addOrderMarker(location, currentOrder);
        }
    }

    public final void updateStops(List<Order.Stop> stops) {
        if (googleMap != null) {
            addRouteMarkers(stops);
        }
    }

    public final void updateRoute(LatLng location, List<Order.Stop> stops) {
        if (googleMap != null) {
            zoomToFit(location, stops);
        }
    }

    public final void openChat() {
        mainViewModel.navigate(R.id.screen_chat);
    }

    /**
     * The client is called through the server, which connects the two phones (MainEventConsumer 8
     * tells the result); a client that can only be written to gets the chat.
     */
    public final void callClient(Order order) {
        // Without a phone, no request is made and the chat opens instead.
        if (!order.canCall()) {
            openChat();
            return;
        }
        // Switched off before the request, so a second tap cannot start another call while this
        // one is pending.
        mainViewModel.callAvailable.set(Boolean.FALSE);
        // The subscription is kept in the view model's disposables, not tied to this fragment's
        // view, and the result is handled on the main thread, where the consumer and the error
        // branch change view-model state.
        mainViewModel.disposables.add(mainViewModel.reportSender.connectCustomerWithDriver(order.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainEventConsumer(mainViewModel, 8), error -> {
                    Timber.e("connectCustomerWithDriver failed: %s", error.toString());
                    mainViewModel.callAvailable.set(Boolean.TRUE);
                    // The error is wrapped in an Event, whose handled flag lets the message be
                    // shown once.
                    mainViewModel.messages.set(new Event<>(R.string.network_error));
                }));
    }
}
