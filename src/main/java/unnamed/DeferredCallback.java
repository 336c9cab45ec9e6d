/*
 * A Runnable that passes a stored position to the position listener of a registry entry, and does
 * nothing if that entry has no listener.
 */
package unnamed;

public final class DeferredCallback implements Runnable {

    public final CallbackTarget target;
    public final int position;

    public DeferredCallback(CallbackTarget target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        // The target must be a TargetRegistry.Entry; any other CallbackTarget fails this cast.
        TargetRegistry.Entry target = (TargetRegistry.Entry) this.target;
        PositionSource.Listener listener = target.positionListener;
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }
}
