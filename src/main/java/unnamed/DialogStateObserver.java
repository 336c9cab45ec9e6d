/*
 * Watches PayViewModel's state for the add-service dialog, filling its price field and closing the
 * dialog when asked.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrania.multipassme.ui.pay.AddExtraServiceDialog;
import com.dorrania.multipassme.ui.pay.PayViewModel;

/**
 * Kind 6: the add-service dialog shows the price of the service it adds, and closes once the
 * service is saved.
 */
public final class DialogStateObserver implements Observer<PayViewModel.PayViewState> {
    public final int kind;
    public final AddExtraServiceDialog dialog;

    public DialogStateObserver(int kind, AddExtraServiceDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onChanged(PayViewModel.PayViewState state) {
        if (state == null) {
            return;
        }
        // Only an empty field is filled, so later states never overwrite a price being typed.
        if (state.editingExtra != null && state.editingExtra.getPrice() != null && dialog.priceInput.length() == 0) {
            dialog.priceInput.setText(String.valueOf(state.editingExtra.getPrice()));
        }
        // closeState is an Event, so a redelivered state does not dismiss twice. Allowing state
        // loss avoids an exception if the state arrives after the dialog's state is saved.
        if (state.closeState.getContentIfNotHandled() != null) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
