/*
 * Handles a tapped service type in the extra-services list: it stores the type as the view model's
 * pending service, republishes the state and then opens the add dialog.
 */
package unnamed;

import com.dorrania.multipassme.ui.pay.AddExtraServiceDialog;
import com.dorrania.multipassme.ui.pay.ExtraServicesAdapter;
import com.dorrania.multipassme.ui.pay.ExtraServicesFragment;

/**
 * Kind 7: a tapped service type is the one to add; the add dialog asks for its price and receipt.
 */
public final class ServiceTypeClickListener implements ExtraServicesAdapter.OnServiceClickListener {
    public final int kind;
    public final ExtraServicesFragment fragment;

    public ServiceTypeClickListener(int kind, ExtraServicesFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onServiceClick(OrderRequest request) {
        fragment.viewModel.pendingExtraService = request;
        // The state is published before the dialog shows, so observers see the pending service
        // first.
        fragment.viewModel.publishState();
        new AddExtraServiceDialog().show(fragment.getParentFragmentManager(), "AddExtraServiceDialog");
    }
}
