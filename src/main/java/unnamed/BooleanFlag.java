/*
 * Immutable holder for one boolean; the two-argument constructor discards its int.
 */
package unnamed;

public final class BooleanFlag {

    public final boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public BooleanFlag(boolean enabled, int ignored) {
        this.enabled = enabled;
    }
}
