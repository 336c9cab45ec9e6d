/*
 * Serializes runnables onto one background thread, so each action finishes before the next one
 * starts.
 */
package unnamed

import java.util.concurrent.Executors

/**
 * Runs the taximeter's database work off the main thread, one action at a time, in the order
 * queued.
 */
class ActionQueue {
    private val executor = Executors.newSingleThreadExecutor()

    fun enqueue(action: Runnable) = executor.execute(action)
}
