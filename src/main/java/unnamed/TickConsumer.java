/*
 * Only kind 6 is handled and the default falls into it, so every kind treats target as a
 * SuggestionViewModel and item as an Event of Order; anything else throws ClassCastException.
 */
package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Consumer whose kind picks both the target's type and the item's.
 */
public final class TickConsumer implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public TickConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object item) {
        switch (kind) {
            case 6:
            default: {
                // A pushed order waits for its turn on the suggestion screen.
                SuggestionViewModel viewModel = (SuggestionViewModel) target;
                Order order = ((Event<Order>) item).getContentIfNotHandled();
                // Null content is skipped, so nothing is queued for it.
                if (order != null) {
                    viewModel.pendingOrders.add(order);
                }
            }
        }
    }
}
