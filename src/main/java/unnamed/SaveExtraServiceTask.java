/*
 * Runs one extra-service change against the pay view model's DAO and then recalculates the
 * charges, so the fare follows every insert or delete.
 */
package unnamed;

import com.dorrania.multipassme.ui.pay.PayViewModel;

/**
 * Kind 0 saves an extra service of the current order, kind 1 deletes one with its receipt photo;
 * then the fare is calculated again, so the pay screens show it.
 */
public final class SaveExtraServiceTask implements Runnable {
    public final PayViewModel viewModel;
    public final OrderRequest extraService;
    public final int kind;

    public SaveExtraServiceTask(PayViewModel viewModel, OrderRequest extraService, int kind) {
        this.viewModel = viewModel;
        this.extraService = extraService;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            viewModel.dao.insertExtraService(extraService);
        } else {
            viewModel.dao.deleteExtraService(extraService);
            viewModel.deleteFile(extraService.getImage());
        }
        viewModel.fareCalculator.calculateCharges();
    }
}
