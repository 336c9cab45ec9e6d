package unnamed;

import io.reactivex.functions.Predicate;

/**
 * Predicate whose kind picks both the test and the type of the item.
 */
public final class OrderFilter implements Predicate<Object> {
    public final int kind;

    public OrderFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object item) {
        switch (kind) {
            case 10:
            default:
                // A pushed order that a suggestion screen has not taken yet.
                return !((Event<?>) item).isHandled();
        }
    }
}
