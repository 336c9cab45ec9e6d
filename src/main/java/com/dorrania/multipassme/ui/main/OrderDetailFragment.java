package com.dorrania.multipassme.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.views.OrderDetailView;

import unnamed.BaseMapFragment;
import unnamed.PermissionRequest2;
import unnamed.RouteOverlay;

/**
 * Displays information about order, including route on a map.
 */
public class OrderDetailFragment extends BaseMapFragment {

  public static final int INITIAL_POSITION = 0;

  public OrderDetailView orderDetailView;

  public PermissionRequest2 coordinateClickListener;

  @Override
  public final void onAttach(Context context) {
    // Injection runs before the view exists, so coordinateClickListener is already set when
    // onCreateView hands it to the detail view.
    App.appComponent.inject(this);
    super.onAttach(context);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    // linking views
    orderDetailView = view.findViewById(R.id.order_detail_view);
    orderDetailView.setAcceptListener(track -> viewModel.setTrackChecked(track));
    // Cancelling resets the checked track to INITIAL_POSITION, which is 0.
    orderDetailView.setCancelListener(x -> viewModel.setTrackChecked(INITIAL_POSITION));
    orderDetailView.setStartDrivingListener(x -> viewModel.doCall());
    orderDetailView.setCancelDrivingListener(x -> viewModel.doCancel());
    orderDetailView.setOnCoordinateClickListener(coordinateClickListener);

    return view;
  }

  @SuppressLint("MissingPermission")
  @Override
  public final void onMapReady(RouteOverlay routeOverlay) {
    super.onMapReady(routeOverlay);

    // These are observed only once the map overlay is ready, so route, driver and status updates
    // never arrive before the map can take them.
    mapViewModel.route.observe(this, this::select);
    mapViewModel.driverLocation.observe(this, this::updateCar);
    mapViewModel.orderStatus.observe(this, orderDetailView::updateOrder);
    mapViewModel.pendingAction.observe(this, this::doPendingAction);
  }

  @Override
  public final int getLayoutId() {
    return R.layout.fragment_map;
  }
}
