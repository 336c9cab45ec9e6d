/*
 * Both buttons change fields of the pay screen's view model directly and only then call
 * publishState, so what is published already holds the change.
 */
package unnamed;

import android.view.View;

import com.dorrania.multipassme.ui.pay.PayFragment;
import com.dorrania.multipassme.ui.pay.PayViewModel;

/**
 * The pay screen's report (0) and switch-to-cash (1) buttons.
 */
public final class PayActionClickListener implements View.OnClickListener {
    public final PayFragment fragment;
    public final int kind;

    public PayActionClickListener(PayFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PayViewModel viewModel = fragment.viewModel;
        // Any kind other than 0 takes the cash branch.
        if (kind == 0) {
            viewModel.loadingState = new Event<>(Boolean.TRUE);
        } else {
            // The order is paid in cash after all: the online or QR payment is left.
            viewModel.payType = PayType.CASH;
            // The switch-to-cash offer is hidden once it has been taken.
            viewModel.showSwitchToCash = false;
            viewModel.canPay = true;
        }
        viewModel.publishState();
    }
}
