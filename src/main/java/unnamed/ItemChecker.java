package unnamed;

import java.util.List;

public final class ItemChecker {
    public final SessionStore state;
    public final Request config;

    public ItemChecker(SessionStore state, Request config) {
        this.state = state;
        this.config = config;
    }

    /**
     * Returns false only when the resolved value matches and the list holds a SpecialItem; an
     * empty list gives true.
     */
    public final boolean hasNoSpecialItems() {
        // Only the resolved value with this hash code forbids special items in the list
        if (this.state.resolver.resolve(this.config.target.key).hashCode() == -692984998) {
            List<Item> items = this.state.items;
            for (Item item : items) {
                if (item instanceof SpecialItem) {
                    return false;
                }
            }
        }
        return true;
    }
}
