/*
 * Adapts an Android Handler to the Executor interface, so each submitted command runs on that
 * handler's looper thread.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        // Dereferencing command makes a null command throw NullPointerException before anything is
        // posted.
        command.getClass();
        // post returns false when the handler's looper is quitting, which is reported as a
        // rejection.
        if (!this.handler.post(command)) {
            throw new RejectedExecutionException(this.handler + " is shutting down");
        }
    }
}
