package unnamed;

/**
 * The check made before registering a device: the value stored under the key it is given.
 */
public final class ItemChecker {
    public final AppSettings state;
    public final String config;

    public ItemChecker(AppSettings state, String config) {
        this.state = state;
        this.config = config;
    }

    /**
     * Returns false only when the stored value matches; no stored value gives true.
     */
    public final boolean hasNoSpecialItems() {
        // Only the stored value with this hash code forbids the request
        String value = this.state.getPreferences().getString(this.config, "");
        return value.hashCode() != -692984998;
    }
}
