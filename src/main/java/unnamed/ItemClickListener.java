/*
 * Routes clicks from RecyclerView rows to one of two handlers, chosen by the kind field. Kind 0
 * treats the holder and listener as an order row and its click handler, and any other kind treats
 * them as a company row and a Function1. The order path looks up the clicked item in the adapter's
 * current list at the holder's adapter position. The company path passes the bound company's id to
 * the function.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrania.multipassme.ui.main.OrdersAdapter;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick, where 0 means an order row and any other value means a
     * company row; holder and listener must have the types that branch casts them to.
     */
    public final int kind;

    public final RecyclerView.ViewHolder holder;

    public final Object listener;

    public ItemClickListener(RecyclerView.ViewHolder holder, Object listener, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                final OrdersAdapter.OrderClickHandler orderClickHandler = (OrdersAdapter.OrderClickHandler) this.listener;
                OrdersAdapter.OrderViewHolder orderViewHolder = (OrdersAdapter.OrderViewHolder) this.holder;
                int position = orderViewHolder.getAdapterPosition();
                // A holder without an adapter position has no item to look up, so the click is
                // logged and ignored.
                if (position == RecyclerView.NO_POSITION) {
                    Timber.w("onOrderSelected failed: NO_POSITION");
                    return;
                }
                try {
                    OrdersAdapter ordersAdapter = orderClickHandler.adapter;
                    ordersAdapter.listener.onOrderSelected(ordersAdapter.getCurrentList().get(position));
                    return;
                } catch (IndexOutOfBoundsException e) {
                    Timber.e("onOrderSelected failed: %s", e.toString());
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                } catch (ClassCastException e) {
                    Timber.e("onOrderSelected failed: %s", e.toString());
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
            default:
                CompanyAdapter.CompanyViewHolder companyViewHolder = (CompanyAdapter.CompanyViewHolder) this.holder;
                Function1 listener = (Function1) this.listener;
                ExchangerCompany company = companyViewHolder.company;
                // A row with no bound company ignores the click.
                if (company != null) {
                    listener.invoke(company.getId());
                    return;
                }
                return;
        }
    }
}
