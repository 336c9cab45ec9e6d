/*
 * Runs on another thread with the pay view model's dao and report sender.
 */
package unnamed;

import com.dorrania.multipassme.ui.pay.PayViewModel;

/**
 * Kind 19: journals a status change of the pay flow, with the fare it carries, and starts the
 * status change sender, which sends it unless it is marked sent already.
 */
public final class StatusChangeTask implements Runnable {
    public final PayViewModel viewModel;
    public final int kind;
    public final OrderStatusChange change;

    public StatusChangeTask(PayViewModel viewModel, int kind, OrderStatusChange change) {
        this.viewModel = viewModel;
        this.kind = kind;
        this.change = change;
    }

    @Override
    public void run() {
        // The insert comes first, so the sender finds the new row when it looks for unsent
        // changes.
        viewModel.dao.insertOrderStatusChange(change);
        viewModel.reportSender.sendStatusChange();
    }
}
