/*
 * Collects Rx subscriptions in one CompositeDisposable and disposes them all once the view model
 * is cleared.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A view model whose Rx subscriptions end with it.
 */
public abstract class RxViewModel extends ViewModel {
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
