package unnamed;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Error consumer of a stream; the kind names the stream.
 */
public final class RegisterErrorConsumer implements Consumer<Throwable> {
    public final int kind;

    public RegisterErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable error) {
        switch (kind) {
            case 3:
            default:
                Timber.e("orderUpdates failed: %s", error.toString());
        }
    }
}
