package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.p;
import androidx.recyclerview.widget.y;

import com.dorrania.multipassme.R;

/**
 * RecyclerView adapter that shows one tariff name per row. A click reports the row's tariff to the
 * listener.
 */
public final class TariffAdapter extends y {

  public final OnTariffClickListener listener;

  public static final class TariffDiffCallback extends p.d {

    /**
     * Full equality: any changed field makes this false.
     */
    @Override
    public final boolean a(Object oldItem, Object newItem) {
      HitchhikeTariff oldTariff = (HitchhikeTariff) oldItem;
      HitchhikeTariff newTariff = (HitchhikeTariff) newItem;
      return oldTariff.equals(newTariff);
    }

    /**
     * Identity check: rows match when ids match, even if other fields differ.
     */
    @Override
    public final boolean b(Object oldItem, Object newItem) {
      HitchhikeTariff oldTariff = (HitchhikeTariff) oldItem;
      HitchhikeTariff newTariff = (HitchhikeTariff) newItem;
      return oldTariff.id == newTariff.id;
    }
  }

  public interface OnTariffClickListener {
  }

  public static final class TariffViewHolder extends RecyclerView.b0 {
    public static final int VIEW_TYPE = 0;
    public final TextView nameView;

    public TariffViewHolder(LayoutInflater inflater, RecyclerView parent) {
      // Pass false here because RecyclerView attaches item views itself.
      super(inflater.inflate(R.layout.item_tariff, parent, false));
      // `a` is the root view inflated in the super call above.
      View findViewById = this.a.findViewById(R.id.tv_tariff_name);
      this.nameView = (TextView) findViewById;
    }
  }

  @Override
  public final void d(RecyclerView.b0 viewHolder, int position) {
    TariffViewHolder holder = (TariffViewHolder) viewHolder;
    HitchhikeTariff item = (HitchhikeTariff) this.g(position);
    String name = item.name;
    holder.nameView.setText(name);
    // A fresh click listener is made on each bind. A recycled holder then reports the item it now
    // shows, not an earlier one.
    OrderCallListener clickListener = new OrderCallListener(this.listener, 4, item);
    holder.a.setOnClickListener(clickListener);
  }

  @Override
  public final RecyclerView.b0 e(RecyclerView parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new TariffViewHolder(inflater, parent);
  }

  public TariffAdapter(Listener listener) {
    super(new TariffDiffCallback());
    this.listener = listener;
  }
}
