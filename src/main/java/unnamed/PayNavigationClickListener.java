/*
 * Each button sets one field of the pay view model and then calls publishState, so the change is
 * published in the same click.
 */
package unnamed;

import android.view.View;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.pay.PayFragment;
import com.dorrania.multipassme.ui.pay.PayViewModel;

/**
 * The pay screen's bonus button (0), which opens the bonus dialog, and extra-services button (1).
 */
public final class PayNavigationClickListener implements View.OnClickListener {
    public final PayFragment fragment;
    public final int kind;

    public PayNavigationClickListener(PayFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PayViewModel viewModel = fragment.viewModel;
        // Any kind other than 0 opens the services screen.
        if (kind == 0) {
            // Kind 0 only marks the model busy here; this method does not open the bonus dialog
            // itself.
            viewModel.isBusy = true;
        } else {
            viewModel.screenState = new Event<>(R.id.screen_services);
        }
        viewModel.publishState();
    }
}
