/*
 * Handles a click for one of two owner screens, selected by kind. owner and payload are cast to
 * the types that kind expects, so a mismatched pairing fails with ClassCastException only when the
 * user clicks.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrania.multipassme.data.Company;
import com.dorrania.multipassme.ui.main.TariffViewModel;

import java.util.List;
import timber.log.Timber;

/**
 * kind 0 deletes a hitchhike tariff. Any other kind selects the company at the clicked position.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final androidx.fragment.app.Fragment owner;
    public final Object payload;

    public DialogClickListener(androidx.fragment.app.Fragment owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                SettingsTariffsFragment fragment = (SettingsTariffsFragment) owner;
                HitchhikeTariff hitchhikeTariff = (HitchhikeTariff) payload;
                TariffViewModel tariffViewModel = fragment.viewModel;
                // getClass() throws NullPointerException here if the fragment's view model is
                // null.
                tariffViewModel.getClass();
                Timber.d("deleteTariff: %s", hitchhikeTariff);
                (new Thread(new DelayedTask(tariffViewModel, 16, hitchhikeTariff))).start();
                break;
            default:
                SetupFragment setupFragment = (SetupFragment) owner;
                List<Company> list = (List<Company>) payload;
                RegistrationViewModel viewModel = (RegistrationViewModel) setupFragment.viewModel;
                // which is used directly as an index, so the list must match the dialog's item
                // order; an out-of-range position throws.
                Company company = list.get(which);
                Timber.d("selectCompany: %s", company);
                // Loading state is pushed before the request starts; the device is registered
                // with the chosen company.
                viewModel.loading.set(Boolean.TRUE);
                viewModel.registerDevice(viewModel.phoneNumber, company);
                break;
        }
    }

}
