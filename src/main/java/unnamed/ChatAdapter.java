/*
 * Shows chat items through ListAdapter, so each submitted list is diffed in the background and
 * only changed rows rebind. Each holder gets one click listener when it is created. Binding then
 * stores the shown item in holder.item, the one field that changes as a holder is reused for other
 * positions.
 */
package unnamed;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrania.multipassme.R;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

/**
 * The chat's items, oldest first: texts show their text, files their name; a tap on an item goes to
 * onItemClick (OnClickDispatcher 0).
 */
public final class ChatAdapter extends ListAdapter<ChatItem, ChatAdapter.ChatViewHolder> {
    public final Function1 onItemClick;

    public ChatAdapter(Function1 onItemClick) {
        super(new DiffUtil.ItemCallback<ChatItem>() {
            @Override
            public boolean areItemsTheSame(ChatItem oldItem, ChatItem newItem) {
                // Rows are matched by id, so an item re-read from the table with the same id
                // updates its row in place instead of being removed and inserted.
                return Objects.equals(oldItem.id, newItem.id);
            }

            @Override
            public boolean areContentsTheSame(ChatItem oldItem, ChatItem newItem) {
                // Data-class equality compares every field, pending and sent included, so a change
                // of progress alone still rebinds the row.
                return oldItem.equals(newItem);
            }
        });
        this.onItemClick = onItemClick;
    }

    public static final class ChatViewHolder extends RecyclerView.ViewHolder {
        public final TextView text, time;
        public final ProgressBar progress;
        public ChatItem item;

        public ChatViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tvChatItemText);
            time = itemView.findViewById(R.id.tvChatItemTime);
            progress = itemView.findViewById(R.id.pbChatItem);
        }
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatViewHolder holder = new ChatViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat, parent, false));
        // One listener per holder, set here rather than on every bind, because the holder itself
        // is passed and outlives any one item.
        holder.itemView.setOnClickListener(new OnClickDispatcher(holder, 0, onItemClick));
        return holder;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatItem item = getItem(position);
        holder.item = item;
        // Types below 3 show content, so a text of type 2 shows its message; any other type shows
        // its filename, and a null name shows as empty text.
        holder.text.setText(item.type < 3 ? item.content : item.filename);
        // Day.month then hour:minute in 24-hour form, two digits each and no year, taken from the
        // epoch-millisecond timestamp in the device's time zone.
        holder.time.setText(DateFormat.format("dd.MM HH:mm", item.timestamp));
        // An item still to be sent, or a file being fetched to view
        holder.progress.setVisibility(item.pending || !item.sent ? View.VISIBLE : View.GONE);
    }
}
