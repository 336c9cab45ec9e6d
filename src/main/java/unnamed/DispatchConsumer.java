/*
 * One Rx Consumer class whose kind picks among three unrelated reactions, with owner cast to the
 * type that kind needs. Any other kind does nothing.
 */
package unnamed;

import com.dorrania.multipassme.ui.pay.PayViewModel;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Rx consumer chosen by kind: 0 logs a failed status change of a ReportSender, which stays unsent
 * for the background sender; 2 closes the pay flow when its order was updated, cancelled, timed out
 * or completed elsewhere (a push); 3 checks the app's version once MainActivity has started.
 */
public final class DispatchConsumer implements Consumer<Object> {
    public final int kind;
    public final Object owner;

    public DispatchConsumer(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                Timber.w("sendStatusChange failed: %s", value.toString());
                break;
            // Here value must be a StatePair and owner a PayViewModel.
            case 2:
                PayViewModel viewModel = (PayViewModel) owner;
                Timber.d("order ended elsewhere: %s", ((StatePair) value).messageType);
                viewModel.isCompleted = true;
                viewModel.finish();
                break;
            // Here owner must be a SettingsViewModel, and value is ignored.
            case 3:
                ((SettingsViewModel) owner).checkVersion();
                break;
        }
    }
}
