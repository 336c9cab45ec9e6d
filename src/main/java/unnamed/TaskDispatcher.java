/*
 * Base for dispatchers that run blocks in some execution context. Each one is the element keyed by
 * DispatchInterceptor.Key.INSTANCE within a context. Subclasses supply dispatch, and get and
 * minusKey let the context find or drop this element by key. createTask wraps a continuation in a
 * QueuedContinuation bound to this dispatcher, and releaseTask later releases any CancellableTask
 * held in that wrapper.
 */
package unnamed;

public abstract class TaskDispatcher extends ContextElementBase implements DispatchInterceptor {

    public TaskDispatcher() {
        super(DispatchInterceptor.Key.INSTANCE);
    }

    public abstract void dispatch(CleanupHandler context, Runnable block);

    public void dispatchSafely(CleanupHandler context, Runnable block) {
        dispatch(context, block);
    }

    @Override
    public final <E extends CleanupHandler.Element> E get(CleanupHandler.Key<E> key) {
        // Returns this only for DispatchInterceptor.Key.INSTANCE, and any other plain key gives
        // null. A BaseContextKey that equals this element's key, or any BaseContextKey when the
        // element key is null, throws.
        TaskDispatcher result = null;
        if (key instanceof BaseContextKey) {
            BaseContextKey abstractKey = (BaseContextKey) key;
            CleanupHandler.Key elementKey = this.key;
            if ((elementKey == abstractKey ? true : elementKey == null)) {
                // a matching sub-key is rejected
                throw new NullPointerException();
            }
        } else if (DispatchInterceptor.Key.INSTANCE == key) {
            result = this;
        }
        return (E) result;
    }

    public boolean isDispatchNeeded(CleanupHandler context) {
        // Every dispatcher except UnconfinedDispatcher asks to be dispatched, and subclasses may
        // override this.
        return !(this instanceof UnconfinedDispatcher);
    }

    public TaskDispatcher limitParallelism(int parallelism) {
        // Validates the parallelism argument before wrapping this dispatcher in a new
        // LimitedDispatcher.
        CoroutineUtils.checkParallelism(parallelism);
        return new LimitedDispatcher(this, parallelism);
    }

    @Override
    public final CleanupHandler minusKey(CleanupHandler.Key<?> key) {
        // Removing the interceptor key leaves the empty context, because this is a single element.
        // Any other plain key leaves this element unchanged.
        CleanupHandler result;
        if (key instanceof BaseContextKey) {
            BaseContextKey abstractKey = (BaseContextKey) key;
            CleanupHandler.Key elementKey = this.key;
            if (elementKey == abstractKey ? true : elementKey == null) {
                // a matching sub-key is rejected
                throw new NullPointerException();
            }
        } else if (DispatchInterceptor.Key.INSTANCE == key) {
            result = EmptyContext.INSTANCE;
            return result;
        }
        result = this;
        return result;
    }

    @Override
    public final void releaseTask(Continuation<?> task) {
        QueuedContinuation dispatchedContinuation = (QueuedContinuation) task;
        // wait until the reusable slot is no longer claimed
        do {
        } while (QueuedContinuation.REUSABLE_UPDATER.get(dispatchedContinuation) == DispatchSymbols.REUSABLE_CLAIMED);
        // Once the slot is no longer claimed, its contents are read again. Only a CancellableTask
        // is released, and any other value is ignored.
        Object work = QueuedContinuation.REUSABLE_UPDATER.get(dispatchedContinuation);
        CancellableTask posted = work instanceof CancellableTask ? (CancellableTask) work : null;
        if (posted != null) {
            posted.release();
        }
    }

    @Override
    public final QueuedContinuation createTask(Continuation task) {
        return new QueuedContinuation(this, task);
    }

    @Override
    public String toString() {
        // The class's simple name, then '@', then a hex form of this object from
        // ViewModelKt.hexAddress.
        return getClass().getSimpleName() + '@' + ViewModelKt.hexAddress(this);
    }
}
