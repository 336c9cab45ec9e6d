package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Provides watchdog services for a timeout.
 */
public class TimeoutWatchdog extends TimeoutBase {
    /** Head node of the watchdog's linked list; null while no watchdog thread runs. */
    public static TimeoutWatchdog head;

    /**
     * One lock for all instances guards head, next, inQueue and timeoutAt, both for callers and
     * for the watchdog thread.
     */
    public static final ReentrantLock LOCK = new ReentrantLock();

    public static final Condition CONDITION = LOCK.newCondition();

    /**
     * After 60 seconds with an empty queue the watchdog thread exits. That is 60,000 ms, or
     * 60,000,000,000 ns below.
     */
    public static final long WATCHDOG_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60L);

    public static final long WATCHDOG_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(WATCHDOG_TIMEOUT_MILLIS);

    /**
     * True if this node is in the watchdog's linked list.
     */
    public boolean inQueue;

    public TimeoutWatchdog next;

    /** If scheduled, this is the time that the watchdog should time this out. */
    public long timeoutAt;

    /**
     * Schedules this timeout to fire after the timeout duration from now. If a deadline is set,
     * then the earlier of the two times is used.
     */
    public final void enter() {
        long timeoutNanos = this.timeoutNanos;
        boolean hasDeadline = this.hasDeadline;
        // With neither a timeout nor a deadline, nothing is queued; inQueue stays false, so exit
        // then returns false.
        if (timeoutNanos == 0L && !hasDeadline) {
            return;
        }

        LOCK.lock();
        try {
            // A second enter without exit would link the same node into the list twice.
            if (inQueue) {
                throw new IllegalStateException("Unbalanced enter/exit");
            }

            inQueue = true;

            // Start the watchdog thread and create the head node when the first timeout is scheduled.
            if (head == null) {
                // The head is a sentinel whose own timeoutAt is never used; real nodes start at
                // head.next.
                head = new TimeoutWatchdog();
                WatchdogThread watchdogThread = new WatchdogThread("Okio Watchdog");
                // The watchdog is a daemon thread, so it never keeps the process alive.
                watchdogThread.setDaemon(true);
                watchdogThread.start();
            }

            long startNanos = System.nanoTime();
            if (timeoutNanos != 0L && hasDeadline) {
                // Compute the earliest event; either timeout or deadline.
                timeoutAt = startNanos + Math.min(timeoutNanos, deadlineNanoTime() - startNanos);
            } else if (timeoutNanos != 0L) {
                timeoutAt = startNanos + timeoutNanos;
            } else if (hasDeadline) {
                timeoutAt = deadlineNanoTime();
            } else {
                throw new AssertionError();
            }

            // Times are compared only as differences from startNanos, as System.nanoTime requires.
            // Example: a timeout of 5 s with a deadline 2 s away gives a delay of 2 s; a deadline
            // already past gives a negative delay, which sorts first.
            long delayNanos = timeoutAt - startNanos;

            // Insert the node in sorted order.
            TimeoutWatchdog prev = head;
            while (true) {
                // The comparison is strict, so a node with the same delay goes after existing
                // nodes and equal deadlines fire in insertion order.
                if (prev.next == null || delayNanos < (prev.next.timeoutAt - startNanos)) {
                    this.next = prev.next;
                    prev.next = this;
                    // Wake up the watchdog when this node became the first one to time out.
                    if (prev == head) {
                        // The watchdog is only woken when the earliest deadline moved; otherwise
                        // it is already waiting for an earlier time.
                        CONDITION.signal();
                    }
                    return;
                }
                prev = prev.next;
            }
        } finally {
            LOCK.unlock();
        }
    }

    /** Returns true if the timeout occurred. */
    public final boolean exit() {
        LOCK.lock();
        try {
            if (!inQueue) return false;
            // inQueue is cleared whether or not the watchdog already removed the node, so enter
            // may be called again.
            inQueue = false;

            // Remove the node from the linked list.
            for (TimeoutWatchdog prev = TimeoutWatchdog.head; prev != null; prev = prev.next) {
                if (prev.next == this) {
                    prev.next = this.next;

                    // This node was still scheduled, so it did not time out.
                    next = null;
                    return false;
                }
            }

            // This node wasn't found in the linked list, so the watchdog already took it out.
            return true;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Returns an {@link IOException} to represent a timeout. By default this method returns {@link
     * InterruptedIOException}. If {@code cause} is non-null the interrupted exception's cause is set
     * to {@code cause}.
     */
    public IOException newTimeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    /** Called when the timeout has been reached without an exit. */
    public void timedOut() {
    }

    /**
     * Callers must hold LOCK, since this reads and unlinks nodes and awaits CONDITION.
     */
    public static final class NextTimeoutSelector {
        /**
         * Removes and returns the node at the head of the list, waiting for it to time out if necessary.
         * This returns {@link TimeoutWatchdog#head} if there was no node at the head of the list when starting, and
         * there continues to be no node after waiting {@link TimeoutWatchdog#WATCHDOG_TIMEOUT_NANOS}. It returns null
         * if a new node was inserted while waiting.
         */
        public static TimeoutWatchdog takeNext() throws InterruptedException {
            // Get the next eligible node.
            TimeoutWatchdog node = TimeoutWatchdog.head.next;

            // The queue is empty. Wait for something to be enqueued.
            if (node == null) {
                long startNanos = System.nanoTime();
                TimeoutWatchdog.CONDITION.await(TimeoutWatchdog.WATCHDOG_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
                // Returning head tells the thread to exit. That happens only if the queue stayed
                // empty for the full idle period; a null result sends the caller round the loop
                // again.
                return TimeoutWatchdog.head.next == null && (System.nanoTime() - startNanos) >= TimeoutWatchdog.WATCHDOG_TIMEOUT_NANOS
                        ? TimeoutWatchdog.head
                        : null;
            }

            // A value of zero or less means the first node is already due.
            long waitNanos = node.timeoutAt - System.nanoTime();

            // The head of the queue hasn't timed out yet. Await that.
            if (waitNanos > 0L) {
                // Waiting may return early; the caller simply asks again.
                CONDITION.await(waitNanos, TimeUnit.NANOSECONDS);
                return null;
            }

            // The head of the queue has timed out. Remove it.
            TimeoutWatchdog.head.next = node.next;
            node.next = null;

            return node;
        }
    }

    public static final class WatchdogThread extends Thread {
        public WatchdogThread(String name) {
            super(name);
        }

        @Override
        public final void run() {
            while (true) {
                try {

                    // The timedOut callback runs after LOCK is released, so enter and exit are not
                    // blocked while it runs.
                    TimeoutWatchdog timedOut;
                    LOCK.lock();
                    try {
                        timedOut = NextTimeoutSelector.takeNext();
                        // A continue inside the try still runs the finally, so the lock is
                        // released before the next round.
                        if (timedOut == null) continue;
                        if (timedOut == TimeoutWatchdog.head) {
                            // Head is cleared under the lock, so the next enter sees null and
                            // starts a fresh thread.
                            TimeoutWatchdog.head = null;
                            return;
                        }
                    } finally {
                        LOCK.unlock();
                    }

                    // Notify the timed out node.
                    timedOut.timedOut();

                } catch (InterruptedException e) {
                }
            }
        }
    }
}
