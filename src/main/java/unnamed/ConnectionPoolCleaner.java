/*
 * Runs one pass of idle-connection eviction and returns the wait, in nanoseconds, before the next
 * pass: -1 stops cleaning and 0 asks for an immediate rerun. It counts in-use and idle connections
 * and tracks the one idle the longest. It closes that connection when it has outlived the
 * keep-alive or when idle connections exceed the limit.
 */
package unnamed;

/**
 * Background task that evicts idle connections from the {@link ConnectionPool}.
 */
public final class ConnectionPoolCleaner extends Task {
	public final ConnectionPool pool;
	
	public ConnectionPoolCleaner(
		ConnectionPool pool,
		String name
	) {
		super(name, true);
		this.pool = pool;
	}
	
	@Override
	public final long runCleanup() {
		ConnectionPool pool = this.pool;
		long now = System.nanoTime();
		int idleConnectionCount = 0;
		long longestIdleDurationNs = Long.MIN_VALUE;
		PooledConnection longestIdleConnection = null;
		int inUseConnectionCount = 0;
		for (PooledConnection connection : pool.connections) {
			synchronized (connection) {
				if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
					inUseConnectionCount++;
				} else {
					idleConnectionCount++;
					long idleDurationNs = now - connection.idleAtNs;
					if (idleDurationNs > longestIdleDurationNs) {
						longestIdleConnection = connection;
						longestIdleDurationNs = idleDurationNs;
					}
				}
			}
		}
		long delayNs = pool.keepAliveDurationNs;
		// Example: with a keep-alive of 300 s, a longest idle of 120 s and idle connections within
		// the limit, the next pass runs in 180 s.
		if (longestIdleDurationNs < delayNs && idleConnectionCount <= pool.maxIdleConnections) {
			if (idleConnectionCount > 0) {
				// wake up when the longest idle connection reaches the keep-alive limit
				delayNs -= longestIdleDurationNs;
			} else if (inUseConnectionCount <= 0) {
				// no connections at all: stop cleaning
				delayNs = -1L;
			}
		} else {
			synchronized (longestIdleConnection) {
				delayNs = 0L;
				// If the chosen connection gained calls, or its idle timestamp changed since the
				// scan, it was reused, so it is kept and the pass reruns at once.
				if (!longestIdleConnection.calls.isEmpty()) {
					return delayNs;
				}
				if (longestIdleConnection.idleAtNs + longestIdleDurationNs != now) {
					return delayNs;
				}
				longestIdleConnection.noNewExchanges = true;
				pool.connections.remove(longestIdleConnection);
			}
			// The socket is closed only after the lock is released and the connection has left the
			// pool.
			IoUtils.closeQuietly(longestIdleConnection.socket);
			if (pool.connections.isEmpty()) {
				pool.cleanupQueue.cancelAll();
			}
		}
		return delayNs;
	}
}
