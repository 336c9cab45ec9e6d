/*
 * Reads the price typed in the add-service dialog and checks it through PayViewModel. It then
 * either keeps the service pending for a receipt photo or saves it.
 */
package unnamed;

import android.view.View;

import com.dorrania.multipassme.ui.pay.AddExtraServiceDialog;
import com.dorrania.multipassme.ui.pay.PayViewModel;

import timber.log.Timber;

/**
 * Kind 0: the add-service dialog's OK. A price within the service's maximum is taken; a service that
 * needs a receipt goes to the camera first, any other is saved at once.
 */
public final class DialogButtonClick implements View.OnClickListener {
    public final AddExtraServiceDialog dialog;
    public final int kind;

    public DialogButtonClick(AddExtraServiceDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PayViewModel viewModel = dialog.viewModel;
        OrderRequest type = viewModel.pendingExtraService;
        // With no service pending there is nothing to add, so the dialog just closes.
        if (type == null) {
            dialog.dismiss();
            return;
        }
        Long price;
        try {
            price = Long.valueOf(dialog.priceInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Blank or non-numeric input keeps the type's own price: "abc" or "" leaves the price
            // as it was.
            price = type.getPrice();
        }
        OrderRequest service = type.copyWith(price, null);
        if (!viewModel.validateExtraPrice(service)) {
            // A rejected price leaves the dialog open for another try.
            return;
        }
        Timber.d("add extra service: %s", service);
        if (service.isReqFile()) {
            // Keeps the priced copy, not the bare type, pending while the camera permission is
            // requested.
            viewModel.pendingExtraService = service;
            dialog.cameraPermissionLauncher.launch(null);
        } else {
            viewModel.saveExtraService(service);
        }
    }
}
