/*
 * Shows the available orders from the activity-scoped MainViewModel in a swipeable list: a swipe
 * hides an order, and an overflow menu item brings hidden orders back. onCreate gets the shared
 * view models and starts observing the loading flag and settings changes. onCreateView then builds
 * the list, adapter and swipe handling and observes the orders. Both the loading flag and settings
 * changes lead to updateEmptyState, which picks the empty-list message and shows or hides the
 * progress bar. Row clicks and tariff-area taps come back through
 * OrdersAdapter.OrderActionListener.
 */
package com.dorrania.multipassme.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrania.multipassme.R;

import unnamed.Order;
import unnamed.RetryClickListener;
import unnamed.SettingsViewModel;
import unnamed.TariffDialogFragment;
import unnamed.ViewClickHandler;

/**
 * Displays list of available orders.
 */
public class HiddenOrdersFragment extends Fragment implements OrdersAdapter.OrderActionListener {
  public static final int INITIAL_POSITION = 0;

  public RecyclerView ordersList;
  public OrdersAdapter ordersAdapter;
  public TextView emptyView;
  public TextView instructionBanner;
  public ProgressBar loadingBar;
  public ItemTouchHelper itemTouchHelper;
  public Button scrollToTopButton;
  public MainViewModel mainViewModel;
  public boolean loading = false;
  public MainViewModel.SortMode pendingState;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // OrdersFragment inflates the same fragment_orders layout.
    View view = inflater.inflate(R.layout.fragment_orders, container, false);

    // enables the options menu
    setHasOptionsMenu(true);

    // linking views
    emptyView = view.findViewById(R.id.tvOrdersEmpty);
    loadingBar = view.findViewById(R.id.pbOrdersLoading);
    instructionBanner = view.findViewById(R.id.tvInstructionBanner);
    ordersList = view.findViewById(R.id.rvOrdersList);
    ordersAdapter = new OrdersAdapter(this);
    ordersList.setAdapter(ordersAdapter);
    // The list shows the available orders that MainViewModel keeps, sorted and without the hidden.
    mainViewModel.orders.observe(getViewLifecycleOwner(), orders -> {
      ordersAdapter.submitList(orders);
      emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    });
    scrollToTopButton = view.findViewById(R.id.btnScrollToTop);
    // canScrollVertically(-1) asks whether the list can still scroll upward, so the jump-to-top
    // button disappears once the list reaches its top.
    ordersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!recyclerView.canScrollVertically(-1))
          scrollToTopButton.setVisibility(View.GONE);
      }
    });
    // SwipeCallback receives left and right swipes on rows, and ItemTouchHelper does the gesture
    // tracking for the attached list.
    SwipeCallback swipeCallback = new SwipeCallback();
    itemTouchHelper = new ItemTouchHelper(swipeCallback);
    itemTouchHelper.attachToRecyclerView(ordersList);
    instructionBanner.setOnClickListener(new ViewClickHandler(3, this));
    scrollToTopButton.setOnClickListener(new RetryClickListener(2, this));

    return view;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    // This observer uses the fragment lifecycle, and LiveData delivers only once the fragment is
    // started, after onCreateView has set emptyView and loadingBar. The lambda copies the Event's
    // value into loading and refreshes the empty state.
    mainViewModel.loading.observe(this, event ->
        event.doOnceIfNotNull(it -> {
          loading = it;
          updateEmptyState();
          return null;
        })
    );

    SettingsViewModel settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
    // A settings change can change the online state, so the message and progress bar are
    // recomputed.
    settingsViewModel.settingsChanged.observe(this, update -> {
      updateEmptyState();
    });
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The item is added in code rather than from a menu resource; SHOW_AS_ACTION_NEVER keeps it in
    // the overflow menu, and returning true marks the click as handled.
    MenuItem showHiddenOrdersItem = menu.add(getResources().getString(R.string.menu_show_hidden_orders));
    showHiddenOrdersItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    showHiddenOrdersItem.setOnMenuItemClickListener(item -> {
      mainViewModel.showHiddenOrders();
      return true;
    });
  }

  @Override
  public final void onOrderSelected(Order order) {
    mainViewModel.selectOrder(order);
  }

  /**
   * Each step can replace the message chosen before it: "not found" by default, the offline text
   * when not online, and the current-order text when orderLocked is false and the current order is
   * TRANSPORTING or PRECOMPLETE. For example, offline with an unlocked TRANSPORTING order gives
   * the current-order text, and the bar stays hidden because the app is offline.
   */
  public final void updateEmptyState() {
    int message = R.string.orders_not_found;
    boolean isOnline = SettingsViewModel.isOnline();
    if (!isOnline) {
      message = R.string.orders_error_not_on_line;
    }
    Order selectedOrder = mainViewModel.currentOrder.getValue();
    if (!mainViewModel.orderLocked && selectedOrder != null &&
        (selectedOrder.status == Order.OrderStatus.TRANSPORTING ||
            selectedOrder.status == Order.OrderStatus.PRECOMPLETE)) {
      message = R.string.orders_error_have_current;
    }
    emptyView.setText(message);
    // The progress bar needs both conditions, so a pending load while offline shows no bar.
    loadingBar.setVisibility(loading && isOnline ? View.VISIBLE : View.GONE);
  }

  public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    public SwipeCallback() {

      // Drag flags are 0 and swipe flags are left and right, so rows can be swiped away but not
      // dragged.
      super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT );
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
      // Returning false turns down every move, so the list order is never changed by hand.
      return false;
    }

    /** A swiped order is hidden until the menu shows the hidden orders again. */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      // The adapter position is used as an index into the list currently held by
      // mainViewModel.orders, the same list the orders observer submits to the adapter.
      mainViewModel.hideOrder(mainViewModel.orders.getValue().get(viewHolder.getAdapterPosition()));
    }

  }

  @Override
  public final void showTariffDialog(String tariffString) {
    // The tariff text goes to the dialog under the key TARIFF_STRING and is shown with the tag
    // tariffDialog, the same key and tag OrdersFragment uses.
    TariffDialogFragment tariffDialog = new TariffDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString("TARIFF_STRING", tariffString);
    tariffDialog.setArguments(bundle);
    tariffDialog.show(getParentFragmentManager(), "tariffDialog");
  }
}
