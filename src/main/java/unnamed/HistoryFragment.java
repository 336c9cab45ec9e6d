/*
 * Shows the driver's past orders from HistoryViewModel's state and lets a tap on an order ask for
 * its fare report. One observer in onViewCreated redraws the list, progress bar and empty text
 * from each state, opens the report dialog when a new READY report arrives, and toasts a one-shot
 * error. A row's click goes to openReport, which starts fetchCalcResult in the view model's scope;
 * its outcome comes back only through that same state.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The driver's past orders; a tapped order asks for its fare report, shown in a dialog.
 */
public final class HistoryFragment extends Fragment {

    /**
     * Scoped to this fragment's own ViewModelStore, so the view model and its state live as long
     * as the fragment, not the activity; the app component supplies the factory.
     */
    public final ViewModelLazy<HistoryViewModel> viewModel = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(HistoryViewModel.class), this::getViewModelStore,
            () -> App.appComponent.viewModelFactory());

    public final HistoryAdapter adapter = new HistoryAdapter();
    /**
     * The last report shown in a dialog. The state keeps its calcResult, so the observer meets the
     * same report again on each later state and whenever a new view re-observes; the reference
     * check against this field stops the dialog opening twice for one report.
     */
    public FareBreakdown shownReport;

    public HistoryFragment() {
        super(R.layout.fragment_history);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.rvHistory);
        ProgressBar progress = view.findViewById(R.id.pbHistory);
        TextView empty = view.findViewById(R.id.tvHistoryEmpty);
        list.setAdapter(adapter);
        viewModel.getValue().getState().observe(getViewLifecycleOwner(), state -> {
            progress.setVisibility(state.isLoading() ? View.VISIBLE : View.GONE);
            adapter.submitList(state.getItems());
            // The empty text shows only when loading has finished with no items, so it never
            // appears beside the progress bar.
            empty.setVisibility(!state.isLoading() && state.getItems().isEmpty() ? View.VISIBLE : View.GONE);
            FareBreakdown report = state.getCalcResult();
            if (state.getCalcStatus() == CalcStatus.READY && report != null && report != shownReport) {
                shownReport = report;
                new AlertDialog.Builder(requireContext())
                        .setTitle("Отчёт по заказу")
                        .setMessage(getString(R.string.history_report, report.getFinalCost(), report.getDistKm(), report.getRideMinutes()))
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
            Event<Integer> error = state.getError();
            // Only a non-null id from getContentIfNotHandled is toasted; no Event and a null
            // content both leave the screen as it is.
            Integer message = error != null ? error.getContentIfNotHandled() : null;
            if (message != null) {
                App.appComponent.toaster().show(message, Toast.LENGTH_LONG);
            }
        });
    }

    /** Asks for the fare report of the order. */
    public final void openReport(Order order) {
        HistoryViewModel model = viewModel.getValue();
        // The block hands its continuation straight to fetchCalcResult, so the suspend call runs
        // inside this coroutine in the view model's scope, where it is not tied to this fragment's
        // view.
        BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> model.fetchCalcResult(order.id, continuation));
    }

    public final class HistoryAdapter extends ListAdapter<Order, HistoryAdapter.OrderViewHolder> {
        HistoryAdapter() {
            super(new DiffUtil.ItemCallback<Order>() {
                @Override
                public boolean areItemsTheSame(Order oldItem, Order newItem) {
                    // Rows match by order id, and a matched row is rebound only when equals
                    // reports a change.
                    return oldItem.id == newItem.id;
                }

                @Override
                public boolean areContentsTheSame(Order oldItem, Order newItem) {
                    return oldItem.equals(newItem);
                }
            });
        }

        public final class OrderViewHolder extends RecyclerView.ViewHolder {
            public final TextView text1, text2;

            OrderViewHolder(View itemView) {
                super(itemView);
                text1 = itemView.findViewById(android.R.id.text1);
                text2 = itemView.findViewById(android.R.id.text2);
            }
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            Order order = getItem(position);
            // The first line joins two formatted resources with a comma: the order number, then
            // the price.
            holder.text1.setText(getString(R.string.order_id, order.orderId) + ", " + getString(R.string.price_rouble, order.price));
            holder.text2.setText(order.address);
            // Set on every bind so a recycled row always opens the order it now shows.
            holder.itemView.setOnClickListener(v -> openReport(order));
        }
    }
}
