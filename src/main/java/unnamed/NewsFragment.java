/*
 * Shows the news list from the activity-scoped NewsViewModel and lets the user open one item at a
 * time. The fragment keeps only openedId; a tap in the adapter calls open, which toggles that id,
 * asks the view model to mark an unread item read, and redraws every row, since the open item is
 * not part of the list's data.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;

import kotlin.jvm.internal.Reflection;

/**
 * The news, newest first; an unread item shows in bold. A tapped item opens to its text, and is
 * marked read.
 */
public final class NewsFragment extends Fragment {

    /** Shared with the main screen, whose drawer shows the unread count. */
    public final ViewModelLazy<NewsViewModel> viewModel = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(NewsViewModel.class), () -> requireActivity().getViewModelStore(),
            () -> App.appComponent.viewModelFactory());

    public final NewsAdapter adapter = new NewsAdapter();
    /**
     * -1 means no item is open; only one item can be open at a time.
     */
    public long openedId = -1L;

    public NewsFragment() {
        super(R.layout.fragment_news);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.rvNews);
        TextView empty = view.findViewById(R.id.tvNewsEmpty);
        list.setAdapter(adapter);
        viewModel.getValue().news.observe(getViewLifecycleOwner(), news -> {
            adapter.submitList(news);
            empty.setVisibility(news.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /** Opens (or closes) the tapped item; opening an unread one marks it read. */
    public final void open(NewsMessage item) {
        // Tapping item 7 while nothing is open sets 7; tapping it again sets -1 and closes it;
        // tapping another item moves the open text to that one.
        openedId = openedId == item.id ? -1L : item.id;
        if (!item.read) {
            // Only unread items are marked; a title turns normal once its bound item reports read.
            viewModel.getValue().markRead(item);
        }
        // DiffUtil compares items only, and openedId is not in them, so a full rebind is what
        // shows or hides the text.
        adapter.notifyDataSetChanged();
    }

    public final class NewsAdapter extends ListAdapter<NewsMessage, NewsAdapter.NewsViewHolder> {
        NewsAdapter() {
            super(new DiffUtil.ItemCallback<NewsMessage>() {
                @Override
                public boolean areItemsTheSame(NewsMessage oldItem, NewsMessage newItem) {
                    // Rows match by id and are rebound when equals sees a change.
                    return oldItem.id == newItem.id;
                }

                @Override
                public boolean areContentsTheSame(NewsMessage oldItem, NewsMessage newItem) {
                    return oldItem.equals(newItem);
                }
            });
        }

        public final class NewsViewHolder extends RecyclerView.ViewHolder {
            public final TextView title, date, text;

            NewsViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tvNewsTitle);
                date = itemView.findViewById(R.id.tvNewsDate);
                text = itemView.findViewById(R.id.tvNewsText);
            }
        }

        @Override
        public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));
        }

        @Override
        public void onBindViewHolder(NewsViewHolder holder, int position) {
            NewsMessage item = getItem(position);
            holder.title.setText(item.title);
            holder.title.setTypeface(null, item.read ? Typeface.NORMAL : Typeface.BOLD);
            // Day, month and year separated by dots, then 24-hour hours and minutes.
            holder.date.setText(DateFormat.format("dd.MM.yyyy HH:mm", item.timestamp));
            holder.text.setText(item.text);
            // Only the opened item's text is visible; the others show title and date alone.
            holder.text.setVisibility(item.id == openedId ? View.VISIBLE : View.GONE);
            // Set on every bind, so a recycled row opens the item it now shows.
            holder.itemView.setOnClickListener(v -> open(item));
        }
    }
}
