/*
 * Builds its amount field in code. OK trims the text, parses it as a BigDecimal and passes it to
 * BalanceViewModel.withdraw; text that is not a number shows balance_withdraw_error and sends
 * nothing. The view model comes from the activity scope with the app's factory.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;

import java.math.BigDecimal;

/**
 * Asks how much to withdraw from the balance (ClickHandler 7); OK sends the withdrawal.
 */
public final class WithdrawDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BalanceViewModel viewModel = new ViewModelProvider(requireActivity(), App.appComponent.viewModelFactory())
                .get(BalanceViewModel.class);
        EditText amount = new EditText(requireContext());
        // The id lets the platform save and restore the typed text when the dialog is recreated.
        amount.setId(R.id.etWithdrawAmount);
        // A decimal number keyboard with no sign flag, so a minus cannot be typed.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return new AlertDialog.Builder(requireContext())
                .setTitle("Вывод средств")
                .setView(amount)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    try {
                        // " 150.50 " trims to "150.50" and becomes 150.50; an empty field throws
                        // NumberFormatException and shows the toast.
                        viewModel.withdraw(new BigDecimal(amount.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                        App.appComponent.toaster().show(R.string.balance_withdraw_error, Toast.LENGTH_LONG);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
