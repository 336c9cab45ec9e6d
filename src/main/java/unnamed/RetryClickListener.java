package unnamed;

import android.view.View;

import com.dorrania.multipassme.ui.pay.PayFragment;
import com.dorrania.multipassme.ui.pay.SignatureFragment;

/**
 * Kind 4: the pay screen's pay button; 5: the signature screen's clear button; 11: the Vnukovo
 * screen's leave-queue button.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RetryClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4:
                ((PayFragment) target).viewModel.onPayClick();
                break;
            case 5:
                ((SignatureFragment) target).signaturePad.clear();
                break;
            default:
                VnukovoViewModel viewModel = (VnukovoViewModel) ((VnukovoFragment) target).viewModel.getValue();
                viewModel.makeNetworkRequest(QueueAction.LEAVE, "leaveVnukovoQueue");
                break;
        }
    }
}
