/*
 * Cancellation node that passes a job's cancellation on to one resumable continuation. invoke is
 * the function entry point: it casts its argument to Throwable and calls onCancelled. onCancelled
 * takes the exception from the job field inherited from CancellingNode. For a reusable
 * continuation it first settles the shared reusable slot of the DispatchingContinuation with
 * compare-and-set loops, which may end the handler early. It then cancels the continuation and
 * detaches it from its parent only when it is not reusable.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class CancelHandler extends CancellingNode {
    public final ResumableContinuation<?> continuation;

    public CancelHandler(ResumableContinuation<?> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object cause) {
        onCancelled((Throwable) cause);
        return Unit.INSTANCE;
    }

    @Override
    public final void onCancelled(Throwable cause) {
        CoroutineJob parentJob = this.job;
        // The exception passed on comes from the job's state, not from the cause argument.
        CancellationException cancellationException = parentJob.getCancellationException();
        ResumableContinuation<?> cont = this.continuation;
        // For a reusable continuation the slot decides the outcome: it hands the exception to a
        // claimed slot and returns, returns if a throwable is already there, or clears the slot
        // and goes on to cancel.
        if (cont.isReusable()) {
            DispatchingContinuation dispatched = (DispatchingContinuation) cont.delegate;
            retry:
            while (true) {
                AtomicReferenceFieldUpdater updater = DispatchingContinuation.REUSABLE_UPDATER;
                Object state = updater.get(dispatched);
                MarkerSymbol claimed = CoroutineSymbols.REUSABLE_CLAIMED;
                if (Equality.areEqual(state, claimed)) {
                    // Hand the cancellation over to the claimed continuation
                    do {
                        if (updater.compareAndSet(dispatched, claimed, cancellationException)) {
                            return;
                        }
                    } while (updater.get(dispatched) == claimed);
                    // The slot left the claimed marker before the swap succeeded, so the outer
                    // loop reads it again.
                    continue;
                }
                // A throwable already stored in the slot ends the handler here, without calling
                // cancel.
                if (state instanceof Throwable) {
                    return;
                }
                do {
                    // Any other state is swapped for null; success leaves both loops and goes on
                    // to cancel, and a changed slot sends control back to the outer loop.
                    if (updater.compareAndSet(dispatched, state, null)) {
                        break retry;
                    }
                } while (updater.get(dispatched) == state);
            }
        }
        cont.cancel(cancellationException);
        // Only a continuation that is not reusable is detached after cancel.
        if (!cont.isReusable()) {
            cont.detachChild();
        }
    }
}
