/*
 * Shows the balance screen from BalanceViewModel's state. onViewCreated binds the views, wires
 * pull-to-refresh, the buttons and the operations list, then observes the state so that showState
 * redraws everything on each change. The view model comes from the activity's store, so this
 * screen and the activity share one instance, and its state survives the fragment's view being
 * rebuilt. The nested OperationsAdapter draws the operations and diffs each new list.
 */
package unnamed;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The driver's balance (the drawer's balance item): who they are, the balance, overdraft and
 * operations; top up in the cabinet (DispatchingClickListener 5), withdraw (ClickHandler 7), call
 * the dispatcher (OnClickDispatcher 2); pulled down, it loads again.
 */
public final class BalanceFragment extends Fragment {

    /** The main screen's, which shows the balance in its drawer too. */
    public final ViewModelLazy<BalanceViewModel> balanceViewModel = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(BalanceViewModel.class), () -> requireActivity().getViewModelStore(),
            () -> App.appComponent.viewModelFactory());

    public SwipeRefreshLayout swipeRefresh;
    public TextView nameText, phoneText, ratingText, balanceText, overdraftText;
    public Button topUpButton, withdrawButton, callButton;
    public final OperationsAdapter operationsAdapter = new OperationsAdapter();

    public BalanceFragment() {
        super(R.layout.fragment_balance);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        swipeRefresh = view.findViewById(R.id.srlBalance);
        nameText = view.findViewById(R.id.tvBalanceName);
        phoneText = view.findViewById(R.id.tvBalancePhone);
        ratingText = view.findViewById(R.id.tvBalanceRating);
        balanceText = view.findViewById(R.id.tvBalanceAmount);
        overdraftText = view.findViewById(R.id.tvBalanceOverdraft);
        topUpButton = view.findViewById(R.id.btnBalanceTopUp);
        withdrawButton = view.findViewById(R.id.btnBalanceWithdraw);
        callButton = view.findViewById(R.id.btnBalanceCall);
        RecyclerView operations = view.findViewById(R.id.rvBalanceOperations);
        operations.setAdapter(operationsAdapter);

        // getValue() creates or fetches the view model on its first call. The component's factory
        // builds it with the API, settings and router, and its init starts a first load.
        BalanceViewModel viewModel = balanceViewModel.getValue();
        // The refresh runs in the view model's scope, not the fragment's, so it keeps going if the
        // view is destroyed during the load. The spinner is set by showState from the state's
        // loading flag, not here.
        swipeRefresh.setOnRefreshListener(() -> BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new BalanceRefreshCoroutine(viewModel).run(continuation)));
        topUpButton.setOnClickListener(new DispatchingClickListener(5, this));
        withdrawButton.setOnClickListener(new ClickHandler(7, this));
        // Observing with the view's lifecycle owner ties the observer to this view, so a rebuilt
        // view adds one new observer and the old one is dropped.
        viewModel.getBalance().observe(getViewLifecycleOwner(), this::showState);
    }

    private void showState(BalanceViewState state) {
        swipeRefresh.setRefreshing(state.getLoading());
        nameText.setText(state.getName());
        phoneText.setText(state.getPhone());
        // Each optional value is formatted only when present; a null leaves the text empty rather
        // than formatting a null.
        ratingText.setText(state.getDriverRating() == null ? null : getString(R.string.balance_rating, state.getDriverRating()));
        balanceText.setText(state.getBalance() == null ? null : getString(R.string.balance_amount, state.getBalance()));
        overdraftText.setText(state.getOverdraft() == null ? null : getString(R.string.balance_overdraft, state.getOverdraft()));
        // Withdraw stays disabled while a withdrawal is in progress, which keeps a second tap from
        // sending another request.
        withdrawButton.setEnabled(state.getWithdrawalAllowed() && !state.getWithdrawing());
        callButton.setVisibility(state.getDispatcherPhone() == null ? View.GONE : View.VISIBLE);
        // A new listener is set on every state, so the call button always uses the latest state.
        callButton.setOnClickListener(new OnClickDispatcher(requireActivity(), 2, state));
        operationsAdapter.submitList(state.getOperations());
        Event<Integer> toast = state.getToast();
        // A toast is shown only when there is an event and getContentIfNotHandled returns a
        // message; otherwise nothing is shown.
        Integer message = toast != null ? toast.getContentIfNotHandled() : null;
        if (message != null) {
            App.appComponent.toaster().show(message, Toast.LENGTH_LONG);
        }
    }

    /** The account's operations: amount and comment, and their time. */
    public static final class OperationsAdapter extends ListAdapter<Operation, OperationsAdapter.OperationViewHolder> {
        OperationsAdapter() {
            super(new DiffUtil.ItemCallback<Operation>() {
                // Both checks use equals, so an operation whose fields change counts as a
                // different item: the list removes the old row and inserts a new one instead of
                // updating it in place.
                @Override
                public boolean areItemsTheSame(Operation oldItem, Operation newItem) {
                    return oldItem.equals(newItem);
                }

                @Override
                public boolean areContentsTheSame(Operation oldItem, Operation newItem) {
                    return oldItem.equals(newItem);
                }
            });
        }

        public static final class OperationViewHolder extends RecyclerView.ViewHolder {
            public final TextView text1, text2;

            OperationViewHolder(View itemView) {
                super(itemView);
                text1 = itemView.findViewById(android.R.id.text1);
                text2 = itemView.findViewById(android.R.id.text2);
            }
        }

        @Override
        public OperationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OperationViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(OperationViewHolder holder, int position) {
            Operation item = getItem(position);
            // For example, amount 500 with comment "fee" gives the formatted price_rouble text
            // followed by " fee", while a null comment adds nothing, not even a space.
            String comment = item.getComment() == null ? "" : " " + item.getComment();
            holder.text1.setText(holder.itemView.getContext().getString(R.string.price_rouble, item.getAmount()) + comment);
            // The time is shown as day, month, year, hours and minutes, in 24-hour form.
            holder.text2.setText(DateFormat.format("dd.MM.yyyy HH:mm", item.getTime()));
        }
    }
}
