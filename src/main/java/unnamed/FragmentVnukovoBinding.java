/*
 * View binding for the queue screen, keeping its enter and leave buttons and three text views in
 * final fields.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of fragment_vnukovo, as VnukovoBindingFactory finds them.
 */
public final class FragmentVnukovoBinding implements ViewProvider {
    public final ConstraintLayout rootView;
    public final Button btnEnterQueue, btnLeaveQueue;
    public final TextView tvDynamicText, tvStaticText, tvVnukovoTimer;

    public FragmentVnukovoBinding(ConstraintLayout rootView, Button btnEnterQueue, Button btnLeaveQueue,
            TextView tvDynamicText, TextView tvStaticText, TextView tvVnukovoTimer) {
        // Views are stored as given; this class does no lookup of its own.
        this.rootView = rootView;
        this.btnEnterQueue = btnEnterQueue;
        this.btnLeaveQueue = btnLeaveQueue;
        this.tvDynamicText = tvDynamicText;
        this.tvStaticText = tvStaticText;
        this.tvVnukovoTimer = tvVnukovoTimer;
    }

    @Override
    public View getView() {
        // Gives the root layout, which contains the buttons and texts.
        return rootView;
    }
}
