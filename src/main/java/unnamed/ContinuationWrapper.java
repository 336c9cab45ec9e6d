/*
 * Wraps a continuation with its own CleanupHandler context: getContext returns the handler given
 * at construction, while resumeWith forwards the result unchanged to the wrapped delegate. The
 * caller frame is the delegate itself when it is a StackFrame, otherwise null.
 */
package unnamed;

public final class ContinuationWrapper<T> implements Continuation<T>, StackFrame
{
	public final Continuation<T> delegate;

	public final CleanupHandler context;

	@Override
	public final CleanupHandler getContext()
	{
		return this.context;
	}

	@Override
	public final void resumeWith(Object result)
	{
		Continuation<T> delegate = this.delegate;
		delegate.resumeWith(result);
	}


	@Override
	public final StackFrame getCallerFrame()
	{
		Continuation<T> delegate = this.delegate;
		return delegate instanceof StackFrame ? (StackFrame) delegate : null;
	}

	public ContinuationWrapper(Continuation<? super T> delegate, CleanupHandler context)
	{
		super();
		this.delegate = (Continuation<T>) delegate;
		this.context = context;
	}
}
