/*
 * Scrolls only on inserts; other adapter changes are ignored.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls the list to its newest (last) item when items are added.
 */
public final class AdapterScrollObserver extends RecyclerView.AdapterDataObserver {
    public final RecyclerView list;

    public AdapterScrollObserver(RecyclerView list) {
        this.list = list;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // Targets the last inserted position: 3 items inserted at 5 scroll to 7, even if later
        // rows exist.
        list.scrollToPosition(positionStart + itemCount - 1);
    }
}
