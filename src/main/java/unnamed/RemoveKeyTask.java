/*
 * Queued task that deletes one key from the owner's currentRequests while holding the owner's
 * monitor, then returns -1.
 */
package unnamed;

/** Removes {@link #key} from the owner's current requests. */
public final class RemoveKeyTask extends QueuedTask {
    public final StreamConnection owner;
    public final int key;

    public RemoveKeyTask(String name, StreamConnection owner, int key, StreamErrorCode errorCode) {
        super(name, true);
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final long runOnce() {
        owner.pushObserver.getClass();
        synchronized (owner) {
            owner.currentRequests.remove(key);
        }
        return -1L;
    }
}
