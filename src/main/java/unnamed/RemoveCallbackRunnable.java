/*
 * Atomically clears the owner's pending value and, only if one was pending, removes the owner's
 * queued posts from the holder's handler.
 */
package unnamed;

public final class RemoveCallbackRunnable implements Runnable {
    public final CallbackHolder state;

    public RemoveCallbackRunnable(CallbackHolder callbackHolder) {
        this.state = callbackHolder;
    }

    @Override
    public final void run() {
        CallbackHolder callbackHolder = this.state;
        if (callbackHolder.owner.pendingValue.getAndSet(null) != null) {
            callbackHolder.handler.removeCallbacks(callbackHolder.owner);
        }
    }
}
