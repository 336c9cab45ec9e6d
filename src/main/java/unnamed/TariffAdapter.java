/*
 * Shows hitchhike tariffs as a RecyclerView list of names and reports taps to a listener.
 * ListAdapter computes list changes with TariffDiffCallback. onCreateViewHolder always builds a
 * TariffViewHolder, so onBindViewHolder can cast safely. Binding sets the name text and a click
 * handler for the bound tariff.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.TextView;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrania.multipassme.R;

public final class TariffAdapter extends ListAdapter<HitchhikeTariff, RecyclerView.ViewHolder> {

  public final OnTariffClickListener listener;

  /**
   * Rows count as the same item when ids match and as unchanged when equals holds. A row is
   * rebound only when both checks pass, and its contents differ.
   */
  public static final class TariffDiffCallback extends DiffUtil.ItemCallback<HitchhikeTariff> {

    @Override
    public final boolean areContentsTheSame(HitchhikeTariff oldItem, HitchhikeTariff newItem) {
      return oldItem.equals(newItem);
    }

    @Override
    public final boolean areItemsTheSame(HitchhikeTariff oldItem, HitchhikeTariff newItem) {
      return oldItem.id == newItem.id;
    }
  }

  public interface OnTariffClickListener {
    void onTariffClick(HitchhikeTariff tariff);
  }

  public static final class TariffViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;
    /**
     * Cached once here so binding avoids a findViewById lookup for every row.
     */
    public final TextView nameView;

    public TariffViewHolder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater.inflate(R.layout.item_tariff, parent, false));
      // itemView is the root view inflated in the super call above.
      this.nameView = this.itemView.findViewById(R.id.tv_tariff_name);
    }
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    TariffViewHolder holder = (TariffViewHolder) viewHolder;
    HitchhikeTariff item = this.getItem(position);
    String name = item.name;
    holder.nameView.setText(name);
    // The click handler is replaced on every bind, so a recycled view reports the tariff it
    // currently shows.
    holder.itemView.setOnClickListener(view -> listener.onTariffClick(item));
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new TariffViewHolder(inflater, parent);
  }

  public TariffAdapter(OnTariffClickListener listener) {
    // Passes the diff callback to ListAdapter, which uses it whenever a new list is submitted.
    super(new TariffDiffCallback());
    this.listener = listener;
  }
}
