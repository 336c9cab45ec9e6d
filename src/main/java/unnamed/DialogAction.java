/*
 * Dialog click listener for the pay screen that gives up the bonus entry and puts the view model
 * back to idle.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrania.multipassme.ui.pay.PayFragment;

/**
 * Kind 0: the bonus dialog's cancel leaves the bonuses as they are.
 */
public final class DialogAction implements DialogInterface.OnClickListener {
    public final int kind;
    public final PayFragment fragment;

    public DialogAction(int kind, PayFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // isBusy is cleared before publishState, so the published state already shows the screen
        // idle.
        fragment.viewModel.isBusy = false;
        fragment.viewModel.publishState();
    }
}
