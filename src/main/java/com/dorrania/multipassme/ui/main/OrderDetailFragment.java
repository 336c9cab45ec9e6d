package com.dorrania.multipassme.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.views.OrderDetailView;
import com.google.android.gms.maps.GoogleMap;

import unnamed.BaseMapFragment;
import unnamed.Order;
import unnamed.ViewUpdater;

/**
 * Displays information about order, including route on a map.
 */
public class OrderDetailFragment extends BaseMapFragment
    implements OrderDetailView.StartDrivingListener, OrderDetailView.CancelDrivingListener {

  public static final int INITIAL_POSITION = 0;

  public OrderDetailView orderDetailView;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    // linking views
    orderDetailView = view.findViewById(R.id.order_detail_view);
    // An available order is taken; closing the panel goes back to the list it came from.
    orderDetailView.setAcceptListener(order -> mainViewModel.takeOrder(order));
    orderDetailView.setCancelListener(() -> {
      mainViewModel.order.set(null);
      mainViewModel.navigate(mainViewModel.ordersScreen);
    });
    // A booked order starts driving (DispatchingClickListener) or is cancelled (ViewClickHandler 11)
    orderDetailView.setStartDrivingListener(this);
    orderDetailView.setCancelDrivingListener(this);
    Order order = mainViewModel.order.getValue();
    if (order != null) {
      orderDetailView.setOrder(order);
      orderDetailView.setState(order.isBooked() ? OrderDetailView.DetailState.DRIVING : OrderDetailView.DetailState.ORDER);
    }
    mainViewModel.takingOrder.observe(getViewLifecycleOwner(), new ViewUpdater(2, this));

    return view;
  }

  @SuppressLint("MissingPermission")
  @Override
  public final void onMapReady(GoogleMap map) {
    super.onMapReady(map);

    // The order and its route are drawn once the map can take them.
    Order order = mainViewModel.order.getValue();
    if (order != null) {
      addOrderMarker(order.location, order);
      addRouteMarkers(order.getStops());
      zoomToFit(order.location, order.getStops());
    }
  }

  @Override
  public final int getLayoutId() {
    return R.layout.fragment_map;
  }
}
