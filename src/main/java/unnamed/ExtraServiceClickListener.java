/*
 * Bridges the services adapter's delete tap to the extra-services screen's view model.
 */
package unnamed;

import com.dorrania.multipassme.ui.pay.ExtraServicesAdapter;
import com.dorrania.multipassme.ui.pay.ExtraServicesFragment;

/**
 * Kind 11: a service of the fare, tapped on its delete button, is removed.
 */
public final class ExtraServiceClickListener implements ExtraServicesAdapter.OnServiceClickListener {
    public final int kind;
    public final ExtraServicesFragment fragment;

    public ExtraServiceClickListener(int kind, ExtraServicesFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onServiceClick(OrderRequest request) {
        // The adapter only reports the tapped request; removing it from the fare is left to the
        // view model.
        fragment.viewModel.deleteExtraService(request);
    }
}
