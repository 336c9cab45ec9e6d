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
 * The custom exchanger's companies, each checked while on (state 1); a tap hands the company's id
 * to onToggle.
 */
public final class CompanyAdapter extends ListAdapter<Company2, CompanyAdapter.CompanyViewHolder> {
    public final Function1 onToggle;

    public CompanyAdapter(Function1 onToggle) {
        super(new DiffUtil.ItemCallback<Company2>() {
            @Override
            public boolean areItemsTheSame(Company2 oldItem, Company2 newItem) {
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(Company2 oldItem, Company2 newItem) {
                return oldItem.getState() == newItem.getState();
            }
        });
        this.onToggle = onToggle;
    }

    public static final class CompanyViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox company;

        CompanyViewHolder(View itemView) {
            super(itemView);
            company = itemView.findViewById(R.id.cbCompany);
        }
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompanyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company, parent, false));
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, int position) {
        Company2 item = getItem(position);
        holder.company.setText(holder.itemView.getContext().getString(R.string.exchanger_company, item.getId()));
        holder.company.setChecked(item.getState() == 1);
        holder.company.setOnClickListener(v -> {
            // The box shows the state; the toggled state comes back through the list.
            holder.company.setChecked(item.getState() == 1);
            onToggle.invoke((int) item.getId());
        });
    }
}
