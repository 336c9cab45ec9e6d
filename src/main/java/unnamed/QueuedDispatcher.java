package unnamed;

import androidx.annotation.NonNull;

public final class QueuedDispatcher extends TaskDispatcher {
	
	public final RunnableQueue queue = new RunnableQueue();
	
	@Override
	public void dispatch(@NonNull final CleanupHandler context, @NonNull final Runnable block) {
		RunnableQueue queue = this.queue;
		TaskDispatcher main = MainDispatcherHolder.dispatcher.immediate();
		
		// Direct queuing happens only on the main dispatcher while the queue is paused and not
		// finished. Every other case is posted.
		if (!main.isDispatchNeeded(context) && !queue.finished && queue.paused) {
			// Already on the main dispatcher while paused: keep the block and drain the queue.
			if (!queue.queue.offer(block)) {
				throw new IllegalStateException("cannot enqueue any more runnables");
			}
			queue.drainQueue();
		} else {
			// Hand the block over to the main dispatcher.
			main.dispatch(context, new QueueTask(queue, 14, block));
		}
	}
	
	@Override
	public boolean isDispatchNeeded(@NonNull final CleanupHandler context) {
		// True off the main dispatcher, or while the queue is paused and not finished.
		return MainDispatcherHolder.dispatcher.immediate().isDispatchNeeded(context) || !(this.queue.finished || !this.queue.paused);
	}
}
