package com.dorrania.multipassme.ui.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.p;
import androidx.recyclerview.widget.y;

import com.dorrania.multipassme.R;

import java.util.Objects;

import unnamed.OnClickDispatcher;
import unnamed.OrderCallListener;
import unnamed.OrderRequest;

/**
 * Shows OrderRequest rows and updates them through ExtraServiceDiffCallback. Clicks go to the
 * listener passed in.
 */
public final class ExtraServicesAdapter extends y {

    public final OnServiceClickListener listener;

    public ExtraServicesAdapter(OnServiceClickListener listener) {
        super(new ExtraServiceDiffCallback());
        this.listener = listener;
    }

    public interface OnServiceClickListener {
        void onServiceClick(OrderRequest request);
    }

    public final class ExtraServiceViewHolder extends RecyclerView.b0 {

        public final Context context;
        public final ImageView plusIcon, clipIcon;
        public final TextView nameText, priceText;
        public final ImageButton deleteButton;

        public ExtraServiceViewHolder(LayoutInflater inflater, RecyclerView parent) {
            super(inflater.inflate(R.layout.item_extra_service, parent, false));

            View itemView = a;
            context = parent.getContext();
            plusIcon = itemView.findViewById(R.id.iv_extra_plus);
            nameText = itemView.findViewById(R.id.tv_extra_text);
            clipIcon = itemView.findViewById(R.id.iv_extra_clip);
            priceText = itemView.findViewById(R.id.tv_extra_price);
            deleteButton = itemView.findViewById(R.id.ib_extra_delete);
        }
    }

    @Override
    public final RecyclerView.b0 e(RecyclerView parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ExtraServicesAdapter.ExtraServiceViewHolder(inflater, parent);
    }

    @Override
    public final void d(RecyclerView.b0 viewHolder, int position) {
        ExtraServiceViewHolder holder = (ExtraServiceViewHolder) viewHolder;
        OrderRequest item = (OrderRequest) g(position);

        holder.nameText.setText(item.getName());

        // With a null price, setText(null) leaves the price field empty.
        Long itemPice = item.getPrice();
        String rub = itemPice == null ? null : holder.context.getString(R.string.price_rouble, item.getPrice());
        holder.priceText.setText(rub);

        long eventId = item.requestId;
        // When requestId is 0, the row shows a plus icon and the whole row is clickable. Any other
        // id hides the plus icon and shows a delete button.
        if (eventId == 0L) {
            holder.plusIcon.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.a.setOnClickListener(new OnClickDispatcher(holder, 3, item));
        } else {
            holder.plusIcon.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new OrderCallListener(holder, 2, item));
        }

        // The clip icon is shown only when the item has an image.
        holder.clipIcon.setVisibility(item.getImage() == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Method a compares contents: name, image and price, all null-safe. Method b compares
     * identity.
     */
    public static final class ExtraServiceDiffCallback extends p.d {

        @Override
        public final boolean a(Object oldObject, Object newObject) {
            OrderRequest oldItem = (OrderRequest) oldObject;
            OrderRequest newItem = (OrderRequest) newObject;
            return Objects.equals(oldItem.getName(), newItem.getName()) &&
                    Objects.equals(oldItem.getImage(), newItem.getImage()) &&
                    Objects.equals(oldItem.getPrice(), newItem.getPrice());
        }

        @Override
        public final boolean b(Object oldObject, Object newObject) {
            OrderRequest oldItem = (OrderRequest) oldObject;
            OrderRequest newItem = (OrderRequest) newObject;
            // Two rows are the same item only if both requestId and typeId match. Rows that share
            // requestId 0 are therefore told apart by typeId alone.
            return oldItem.requestId == newItem.requestId &&
                    oldItem.getTypeId() == newItem.getTypeId();
        }
    }
}
