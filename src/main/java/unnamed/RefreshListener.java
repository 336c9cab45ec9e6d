/*
 * The swipe-to-refresh callback forwards to refresh on the chat fragment's view model each time
 * the user pulls down.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrania.multipassme.ui.chat.ChatFragment;

/**
 * Kind 7: pulling the chat down sends what is pending and refreshes it.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final ChatFragment fragment;

    public RefreshListener(int kind, ChatFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The view model is fetched anew on each pull rather than held here.
        fragment.getViewModel().refresh();
    }
}
