/*
 * Abstract base combining HolderBase and HolderContract; its constructor always passes null to
 * HolderBase.
 */
package unnamed;

public abstract class AbstractHolder extends HolderBase implements HolderContract {
    public static final int DEFAULT_FLAG;

    protected AbstractHolder() {
        super(null);
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
