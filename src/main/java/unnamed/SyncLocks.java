package unnamed;

/**
 * Shared lock object
 */
public final class SyncLocks {

    /**
     * Shared monitor: blocks synchronized on this object run one at a time.
     */
    public static final Object lock = new Object();
}
