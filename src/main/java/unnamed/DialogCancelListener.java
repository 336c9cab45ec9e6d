/*
 * Clears the shared pending service, then closes the add-service dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrania.multipassme.ui.pay.AddExtraServiceDialog;

/**
 * Kind 2: the add-service dialog's cancel drops the service being added.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AddExtraServiceDialog dialog;

    public DialogCancelListener(int kind, AddExtraServiceDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Cleared so that no service stays pending in the view model, which outlives the dialog.
        dialog.viewModel.pendingExtraService = null;
        dialog.dismiss();
    }
}
