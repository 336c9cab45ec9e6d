/*
 * Lists companies as checkbox rows through ListAdapter. Each holder gets one click listener when
 * it is created, and binding keeps the shown company in holder.company, so a recycled row acts for
 * whatever it now shows. The checkbox's label is the company's id formatted into a string
 * resource, and its check mark shows state 1.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrania.multipassme.R;

import kotlin.jvm.functions.Function1;

/**
 * The custom exchanger's companies, each checked while on (state 1); a tapped row hands its
 * company's id to onToggle (ItemClickListener's company row).
 */
public final class CompanyAdapter extends ListAdapter<ExchangerCompany, CompanyAdapter.CompanyViewHolder> {
    public final Function1 onToggle;

    public CompanyAdapter(Function1 onToggle) {
        super(new DiffUtil.ItemCallback<ExchangerCompany>() {
            @Override
            public boolean areItemsTheSame(ExchangerCompany oldItem, ExchangerCompany newItem) {
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(ExchangerCompany oldItem, ExchangerCompany newItem) {
                // Only state is compared, so a row with the same id rebinds only when its state
                // changes; its label, built from the id, cannot change meanwhile.
                return oldItem.getState() == newItem.getState();
            }
        });
        this.onToggle = onToggle;
    }

    public static final class CompanyViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        /** The company the row shows; null until bound. */
        public ExchangerCompany company;

        CompanyViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbCompany);
        }
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CompanyViewHolder holder = new CompanyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_company, parent, false));
        // The holder is passed rather than a company, since binding later replaces holder.company;
        // 1 selects the company-row handling.
        holder.itemView.setOnClickListener(new ItemClickListener(holder, onToggle, 1));
        return holder;
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, int position) {
        ExchangerCompany item = getItem(position);
        holder.company = item;
        holder.checkBox.setText(holder.itemView.getContext().getString(R.string.exchanger_company, item.getId()));
        // Any state other than 1 shows unchecked; e.g. state 0 and state 2 both clear the box.
        holder.checkBox.setChecked(item.getState() == 1);
    }
}
