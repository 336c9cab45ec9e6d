/*
 * Rx consumer that stores each computed FareBreakdown in PayViewModel and republishes the pay
 * state.
 */
package unnamed;

import com.dorrania.multipassme.ui.pay.PayViewModel;

import io.reactivex.functions.Consumer;

/**
 * Kind 0: each fare the taximeter calculates becomes the pay screens' totals.
 */
public final class FareConsumer implements Consumer<FareBreakdown> {
    public final PayViewModel viewModel;
    public final int kind;

    public FareConsumer(PayViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(FareBreakdown fare) {
        // Stored before publishState, so the published state carries this fare.
        viewModel.bonusBalance = fare;
        viewModel.publishState();
    }
}
