/*
 * Treats a bonus dialog closed by back or an outside touch like its cancel button: the pay view
 * model's busy flag is cleared, then publishState hands the cleared flag to the pay screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrania.multipassme.ui.pay.PayFragment;

/**
 * The bonus dialog cancelled by back or a touch outside: as its cancel button.
 */
public final class BonusDialogListener implements DialogInterface.OnCancelListener {
    public final PayFragment fragment;

    public BonusDialogListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.viewModel.isBusy = false;
        fragment.viewModel.publishState();
    }
}
