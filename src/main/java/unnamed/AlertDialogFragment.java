/*
 * Lazily builds and caches a single empty AlertDialog from the host context whenever the dialog
 * field is null. Cancel events are forwarded to cancelListener if one is set, and show only
 * delegates to the base class.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogFragment extends BaseDialogFragment {

    public Dialog dialog;

    public AlertDialog alertDialog;

    public DialogInterface.OnCancelListener cancelListener;

    @Override
    public final Dialog getDialog() {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // showsDialog is cleared on every call that finds the dialog field null, before the
            // cached dialog is returned or built.
            showsDialog = false;
            dialog = buildAlertDialog();
        }
        return dialog;
    }

    private AlertDialog buildAlertDialog() {
        // alertDialog is only written here, so the first call creates it and every later call
        // returns that same instance.
        if (alertDialog == null) {
            Context context = getHostContext();
            Checks.notNull(context);
            alertDialog = new AlertDialog.Builder(context).create();
        }
        return alertDialog;
    }

    @Override
    public final void show(FragmentStack fm, String tag) {
        super.show(fm, tag);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogInterface.OnCancelListener cancelListener = this.cancelListener;
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

}
