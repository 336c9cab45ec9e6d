/*
 * Lists the driver's own orders from the activity-scoped MyOrdersViewModel, with pull-to-refresh.
 * onCreate subscribes to the orders and the error messages. onCreateView builds the list and
 * adapter and connects the swipe gesture to requestMyOrders. Each new list is diffed into the
 * adapter, and the refresh spinner stops only after that list has been applied. Selecting a row
 * hands the order to the shared MainViewModel.
 */
package com.dorrania.multipassme.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrania.multipassme.R;

import unnamed.MyOrdersViewModel;
import unnamed.Order;
import unnamed.TariffDialogFragment;
import unnamed.ViewUpdater;

public class OrdersFragment extends Fragment implements OrdersAdapter.OrderActionListener {

  public static final int INITIAL_POSITION = 0;

  public TextView emptyView;
  public SwipeRefreshLayout swipeRefresh;
  public OrdersAdapter ordersAdapter;
  public Toast toast;
  public MainViewModel mainViewModel;
  public MyOrdersViewModel ordersViewModel;
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

    ordersViewModel = new ViewModelProvider(requireActivity()).get(MyOrdersViewModel.class);
    ordersViewModel.errorMessages.observe(this, new ViewUpdater(3, this));
    // LiveData delivers to this fragment-lifecycle observer only once the fragment is started,
    // after onCreateView has set ordersAdapter, swipeRefresh and emptyView.
    ordersViewModel.orders.observe(this,
        it -> {
          // The commit callback runs after the diff has been applied, so the spinner keeps turning
          // until the new rows are in place.
          ordersAdapter.submitList(it, () -> swipeRefresh.setRefreshing(false));
          emptyView.setVisibility(it.isEmpty() ? View.VISIBLE : View.GONE);
        });
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_orders, container, false);

    emptyView = view.findViewById(R.id.tvOrdersEmpty);

    swipeRefresh = view.findViewById(R.id.srlOrdersSwipe);
    // Pulling down calls requestMyOrders, and the spinner set by the pull is cleared by the orders
    // observer.
    swipeRefresh.setEnabled(true);
    swipeRefresh.setOnRefreshListener(() -> ordersViewModel.requestMyOrders());

    RecyclerView ordersList = view.findViewById(R.id.rvOrdersList);
    ordersAdapter = new OrdersAdapter(this);
    ordersList.setAdapter(ordersAdapter);

    return view;
  }

  @Override
  public final void onOrderSelected(Order order) {
    // Row selection goes to the activity-scoped MainViewModel, just as in HiddenOrdersFragment.
    mainViewModel.selectOrder(order);
  }

  @Override
  public final void showTariffDialog(String tariffString) {
    TariffDialogFragment tariffDialog = new TariffDialogFragment();
    // The row's tariff string travels under the key TARIFF_STRING. HiddenOrdersFragment uses the same key
    // and dialog tag.
    Bundle bundle = new Bundle();
    bundle.putString("TARIFF_STRING", tariffString);
    tariffDialog.setArguments(bundle);
    tariffDialog.show(getParentFragmentManager(), "tariffDialog");
  }
}
