/*
 * An RxJava error consumer that switches on kind. Only kind 3 with a PayViewModel owner is handled
 * specially, and every other case is just logged.
 */
package unnamed;

import com.dorrania.multipassme.ui.pay.PayViewModel;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Error consumer of a stream; the kind names the stream. Kind 3 with a PayViewModel is a failed
 * payment request, which shows the network error and offers a switch to cash.
 */
public final class RegisterErrorConsumer implements Consumer<Throwable> {
    public final int kind;
    public final Object owner;

    /**
     * With no owner, kind 3 also lands in the default log.
     */
    public RegisterErrorConsumer(int kind) {
        this(kind, null);
    }

    public RegisterErrorConsumer(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Throwable error) {
        switch (kind) {
            case 3:
                if (owner instanceof PayViewModel) {
                    Timber.w("payment request failed: %s", error.toString());
                    ((PayViewModel) owner).onNetworkError();
                    // The break sits inside the if, so a kind-3 error whose owner is not a
                    // PayViewModel falls through to the default log.
                    break;
                }
            default:
                Timber.e("orderUpdates failed: %s", error.toString());
        }
    }
}
