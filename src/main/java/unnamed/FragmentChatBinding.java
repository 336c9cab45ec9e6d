/*
 * View binding for the chat screen. It keeps each view of the layout in a final field so code
 * reaches them directly, and getView returns the root as ViewProvider requires.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The views of fragment_chat, as ChatBindingFactory finds them.
 */
public final class FragmentChatBinding implements ViewProvider {
    /**
     * The layout's root; the other fields are views inside it.
     */
    public final ConstraintLayout rootView;
    public final EditText etChatInput;
    public final ImageButton ibtnChatAttach, ibtnChatCapture, ibtnChatSend;
    public final ProgressBar pbChatSending;
    public final RecyclerView rvChatList;
    public final SwipeRefreshLayout srlChatSwipe;
    public final TextView tvChatEmpty;

    /**
     * Stores the views as given, with no lookup or null check of its own.
     */
    public FragmentChatBinding(ConstraintLayout rootView, EditText etChatInput, ImageButton ibtnChatAttach,
            ImageButton ibtnChatCapture, ImageButton ibtnChatSend, ProgressBar pbChatSending, RecyclerView rvChatList,
            SwipeRefreshLayout srlChatSwipe, TextView tvChatEmpty) {
        this.rootView = rootView;
        this.etChatInput = etChatInput;
        this.ibtnChatAttach = ibtnChatAttach;
        this.ibtnChatCapture = ibtnChatCapture;
        this.ibtnChatSend = ibtnChatSend;
        this.pbChatSending = pbChatSending;
        this.rvChatList = rvChatList;
        this.srlChatSwipe = srlChatSwipe;
        this.tvChatEmpty = tvChatEmpty;
    }

    @Override
    public View getView() {
        // Always the root layout, never a child view.
        return rootView;
    }
}
