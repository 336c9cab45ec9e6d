package unnamed;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Rx error consumer chosen by kind: 0 logs a failed status change of a ReportSender, which stays
 * unsent for the background sender.
 */
public final class CompaniesResponseConsumer implements Consumer<Throwable> {
    public final int kind;
    public final Object owner;

    public CompaniesResponseConsumer(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void accept(Throwable error) {
        switch (kind) {
            case 0:
                Timber.w("sendStatusChange failed: %s", error.toString());
                break;
        }
    }
}
