package unnamed;

import android.content.DialogInterface;

import com.dorrania.multipassme.data.Company;
import com.dorrania.multipassme.ui.main.TariffViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import timber.log.Timber;

/**
 * index 0 deletes a hitchhike tariff. Any other index selects the company at the clicked position.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int index;
    public final androidx.fragment.app.k owner;
    public final Object payload;

    public DialogClickListener(androidx.fragment.app.k owner, Object payload, int index) {
        this.index = index;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int index = this.index;
        Object payload = this.payload;
        androidx.fragment.app.k owner = this.owner;
        switch (index) {
            case 0:
                HitchhikeTariffsFragment fragment = (HitchhikeTariffsFragment) owner;
                HitchhikeTariff hitchhikeTariff = (HitchhikeTariff) payload;
                TariffViewModel tariffViewModel = fragment.viewModel;
                tariffViewModel.getClass();
                Timber.d("deleteTariff: %s", hitchhikeTariff);
                (new Thread(new DelayedTask(tariffViewModel, 16, hitchhikeTariff))).start();
                break;
            default:
                CompaniesFragment companiesFragment = (CompaniesFragment) owner;
                List<Company> list = (List<Company>) payload;
                CompaniesPresenter presenter = companiesFragment.presenter;
                // which must index into list, so the list order must match the dialog items.
                Company company = list.get(which);
                presenter.getClass();
                Timber.d("selectCompany: %s", company);
                // Loading state is pushed before the request starts.
                presenter.loaded = false;
                presenter.loading = true;
                presenter.error = null;
                presenter.updateState();
                // The request runs on io and results arrive on the main thread. CompanyConsumer
                // handles success and RegisterResponseConsumer handles errors.
                Disposable disposable = presenter.api.selectCompany(new CompanyRequest(presenter.auth.getToken(), company.getId()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new CompanyConsumer(presenter, 1, company),
                                new RegisterResponseConsumer(5, presenter));
                // Tracked with the presenter's other subscriptions.
                presenter.disposables.add(disposable);
                break;
        }
    }

}
