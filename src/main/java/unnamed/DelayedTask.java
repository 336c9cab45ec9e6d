/*
 * Packs a target, a kind and one argument into a Runnable, so a deferred call can be handed over
 * as a plain Runnable. run casts target and argument to whatever the kind needs.
 */
package unnamed;

import com.dorrania.multipassme.ui.main.MainViewModel;
import com.dorrania.multipassme.ui.main.TariffViewModel;

/**
 * A task run on another thread or later on a handler; kind picks what it does: 16 deletes a
 * hitchhike tariff, 17 asks for an order again after the server answered "in progress".
 */
public final class DelayedTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public DelayedTask(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 16:
                ((TariffViewModel) target).dao.deleteHitchhikeTariff((HitchhikeTariff) argument);
                break;
            // Every kind except 16 lands here, so target must be a MainViewModel and argument an
            // Order.
            default:
                ((MainViewModel) target).takeOrder((Order) argument);
        }
    }
}
