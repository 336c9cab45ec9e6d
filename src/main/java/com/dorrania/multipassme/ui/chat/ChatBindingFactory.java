/*
 * Builds a FragmentChatBinding from the root view of the chat layout by looking up ten child views
 * by id in a fixed order. Each lookup runs only if the one before it succeeded, so the first
 * missing view stops the search and ends in a NullPointerException that names that view's
 * resource. The root and eight of the views go into the binding, while the barrier and the input
 * panel are only checked for presence. The class is a one-argument function reference to
 * FragmentChatBinding.bind, and its shared INSTANCE is what ChatFragment hands to its view binding
 * delegate.
 */
package com.dorrania.multipassme.ui.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrania.multipassme.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import unnamed.FragmentChatBinding;

public final class ChatBindingFactory extends FunctionReferenceImpl implements Function1 {
    /**
     * Holds no state, so one instance serves every caller.
     */
    public static final ChatBindingFactory INSTANCE = new ChatBindingFactory();

    public ChatBindingFactory() {
        // Describes the reference to Kotlin's function-reference machinery as one parameter, owner
        // FragmentChatBinding, name bind and its JVM signature; invoke below does the actual
        // binding.
        super(1, FragmentChatBinding.class, "bind", "bind(Landroid/view/View;)Lcom/dorrania/multipassme/databinding/FragmentChatBinding;", 0);
    }

    @Override
    public Object invoke(Object viewObject) {
        // The argument must be a View; any other object fails this cast with ClassCastException
        // before any lookup runs.
        View view = (View) viewObject;
        // missingId always holds the id being looked up at that moment. When a lookup returns null, missingId
        // names the first missing view; for example, a layout without etChatInput fails with that
        // id even if the later views are missing too.
        int missingId = R.id.brChatSend;
        Barrier brChatSend = view.findViewById(R.id.brChatSend);
        if (brChatSend != null) {
            missingId = R.id.clChatInputPanel;
            ConstraintLayout clChatInputPanel = view.findViewById(R.id.clChatInputPanel);
            if (clChatInputPanel != null) {
                missingId = R.id.etChatInput;
                EditText etChatInput = view.findViewById(R.id.etChatInput);
                if (etChatInput != null) {
                    missingId = R.id.ibtnChatAttach;
                    ImageButton ibtnChatAttach = view.findViewById(R.id.ibtnChatAttach);
                    if (ibtnChatAttach != null) {
                        missingId = R.id.ibtnChatCapture;
                        ImageButton ibtnChatCapture = view.findViewById(R.id.ibtnChatCapture);
                        if (ibtnChatCapture != null) {
                            missingId = R.id.ibtnChatSend;
                            ImageButton ibtnChatSend = view.findViewById(R.id.ibtnChatSend);
                            if (ibtnChatSend != null) {
                                missingId = R.id.pbChatSending;
                                ProgressBar pbChatSending = view.findViewById(R.id.pbChatSending);
                                if (pbChatSending != null) {
                                    missingId = R.id.rvChatList;
                                    RecyclerView rvChatList = view.findViewById(R.id.rvChatList);
                                    if (rvChatList != null) {
                                        missingId = R.id.srlChatSwipe;
                                        SwipeRefreshLayout srlChatSwipe = view.findViewById(R.id.srlChatSwipe);
                                        if (srlChatSwipe != null) {
                                            missingId = R.id.tvChatEmpty;
                                            TextView tvChatEmpty = view.findViewById(R.id.tvChatEmpty);
                                            if (tvChatEmpty != null) {
                                                // The root is cast to ConstraintLayout only after
                                                // all ten lookups succeed, so a root of another type
                                                // throws ClassCastException rather than the
                                                // missing-view error.
                                                return new FragmentChatBinding((ConstraintLayout) view, etChatInput, ibtnChatAttach, ibtnChatCapture, ibtnChatSend, pbChatSending, rvChatList, srlChatSwipe, tvChatEmpty);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry form, so a missing tvChatEmpty yields
        // a message ending in com.dorrania.multipassme:id/tvChatEmpty.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
