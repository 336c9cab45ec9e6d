/*
 * Turns the bonus amount typed in the pay screen's dialog into a clamped carry-over. It then
 * starts a fresh fare calculation and returns the screen to idle.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dorrania.multipassme.ui.pay.PayFragment;
import com.dorrania.multipassme.ui.pay.PayViewModel;

/**
 * Kind 1: the bonus dialog's OK. The bonuses typed, at most those available, are taken off the
 * fare, which the taximeter then calculates again.
 */
public final class DialogInputAction implements DialogInterface.OnClickListener {
    public final PayFragment fragment;
    public final int kind;
    public final EditText input;

    public DialogInputAction(PayFragment fragment, int kind, EditText input) {
        this.fragment = fragment;
        this.kind = kind;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PayViewModel viewModel = fragment.viewModel;
        long bonuses;
        try {
            bonuses = Long.parseLong(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Blank or non-numeric input counts as 0, so no bonuses are taken.
            bonuses = 0L;
        }
        // Clamped to 0..availableBonuses: with 500 available, typing 800 gives 500 and typing -20
        // gives 0.
        viewModel.fareCalculator.setCarryOver(Math.max(0L, Math.min(bonuses, viewModel.currentOrder.availableBonuses)));
        viewModel.fareCalculator.calculatePriceAsync();
        viewModel.isBusy = false;
        viewModel.publishState();
    }
}
