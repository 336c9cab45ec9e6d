/*
 * A click listener bound to one extra-service row; any click reaches the adapter's listener
 * through the holder and hands it the row's item.
 */
package unnamed;

import android.view.View;

import com.dorrania.multipassme.ui.pay.ExtraServicesAdapter;

/**
 * Kind 2: an extra-service row's delete button hands its service to the list's listener.
 */
public final class ServiceDeleteListener implements View.OnClickListener {
    public final ExtraServicesAdapter.ExtraServiceViewHolder holder;
    public final int kind;
    /**
     * The service captured when the row was bound; the click passes this same object on.
     */
    public final OrderRequest item;

    public ServiceDeleteListener(ExtraServicesAdapter.ExtraServiceViewHolder holder, int kind, OrderRequest item) {
        this.holder = holder;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.listener.onServiceClick(item);
    }
}
