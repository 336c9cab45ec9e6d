/*
 * Logs each item a stream emits, choosing the message and level by kind.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Consumer that logs what a stream hands it; the kind names the stream.
 */
public final class LogOnEach implements Consumer<Object> {
    public final int kind;

    public LogOnEach(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object item) {
        switch (kind) {
            case 3:
                Timber.d("orderUpdates: %s", item);
                return;
            // Kind 4 and every unknown kind are logged as errors.
            case 4:
            default:
                Timber.e("suggestion ticker failed: %s", item);
        }
    }
}
