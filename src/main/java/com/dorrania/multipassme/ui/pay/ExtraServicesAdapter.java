/*
 * Renders OrderRequest rows for a RecyclerView through ListAdapter, which diffs each submitted
 * list with ExtraServiceDiffCallback. onCreateViewHolder inflates item_extra_service into an
 * ExtraServiceViewHolder. onBindViewHolder fills in the name, price and icons, and uses requestId
 * to choose between a clickable add row and a row with a delete button. The click listener passed
 * to the constructor is held by the adapter. Each holder keeps a reference to its adapter, so the
 * click dispatchers built from a holder can reach that listener.
 */
package com.dorrania.multipassme.ui.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrania.multipassme.R;

import java.util.Objects;

import unnamed.OnClickDispatcher;
import unnamed.ServiceDeleteListener;
import unnamed.OrderRequest;

public final class ExtraServicesAdapter extends ListAdapter<OrderRequest, ExtraServicesAdapter.ExtraServiceViewHolder> {

    public final OnServiceClickListener listener;

    public ExtraServicesAdapter(OnServiceClickListener listener) {
        super(new ExtraServiceDiffCallback());
        this.listener = listener;
    }

    public interface OnServiceClickListener {
        void onServiceClick(OrderRequest request);
    }

    public final class ExtraServiceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the outer adapter so code given only the holder can still reach it and its
         * listener.
         */
        public final ExtraServicesAdapter adapter = ExtraServicesAdapter.this;
        public final Context context;
        public final ImageView plusIcon, clipIcon;
        public final TextView nameText, priceText;
        public final ImageButton deleteButton;

        public ExtraServiceViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_extra_service, parent, false));

            View itemView = this.itemView;
            // The parent's context is kept for formatting the price string in onBindViewHolder.
            context = parent.getContext();
            plusIcon = itemView.findViewById(R.id.iv_extra_plus);
            nameText = itemView.findViewById(R.id.tv_extra_text);
            clipIcon = itemView.findViewById(R.id.iv_extra_clip);
            priceText = itemView.findViewById(R.id.tv_extra_price);
            deleteButton = itemView.findViewById(R.id.ib_extra_delete);
        }
    }

    @Override
    public final ExtraServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ExtraServicesAdapter.ExtraServiceViewHolder(inflater, parent);
    }

    @Override
    public final void onBindViewHolder(ExtraServiceViewHolder holder, int position) {
        OrderRequest item = getItem(position);

        holder.nameText.setText(item.getText());

        // A null price gives a null label, which clears text left from a recycled row; otherwise
        // the price, for example 150, is passed to price_rouble as its format argument.
        Long price = item.getPrice();
        String priceLabel = price == null ? null : holder.context.getString(R.string.price_rouble, item.getPrice());
        holder.priceText.setText(priceLabel);

        long requestId = item.requestId;
        // When requestId is 0, the row shows a plus icon and the whole row is clickable. Any other
        // id hides the plus icon and shows a delete button, and a tap on the row does nothing.
        if (requestId == 0L) {
            holder.plusIcon.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new OnClickDispatcher(holder, 3, item));
        } else {
            holder.plusIcon.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Cleared explicitly because a recycled holder may still carry the row click listener
            // from an add row.
            holder.itemView.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(new ServiceDeleteListener(holder, 2, item));
        }

        // Shown only when the item has an image, and set on every bind because holders are reused
        // between items.
        holder.clipIcon.setVisibility(item.getImage() == null ? View.GONE : View.VISIBLE);
    }

    /**
     * areContentsTheSame compares name, image and price, all null-safe. areItemsTheSame compares
     * identity.
     */
    public static final class ExtraServiceDiffCallback extends DiffUtil.ItemCallback<OrderRequest> {

        /**
         * Only consulted for pairs that areItemsTheSame matched; when it returns true the row is
         * not rebound, so a change in any field not compared here does not reach the screen.
         */
        @Override
        public final boolean areContentsTheSame(OrderRequest oldItem, OrderRequest newItem) {
            return Objects.equals(oldItem.getText(), newItem.getText()) &&
                    Objects.equals(oldItem.getImage(), newItem.getImage()) &&
                    Objects.equals(oldItem.getPrice(), newItem.getPrice());
        }

        @Override
        public final boolean areItemsTheSame(OrderRequest oldItem, OrderRequest newItem) {
            // Two rows are the same item only if both requestId and groupId match. Rows that share
            // requestId 0 are therefore told apart by groupId (their type) alone.
            return oldItem.requestId == newItem.requestId &&
                    oldItem.getGroupId() == newItem.getGroupId();
        }
    }
}
