/*
 * Pools connections in a concurrent queue, with a cleanup task and work queue taken from the given
 * scheduler. tryAcquire walks the queue and locks each connection while checking it. It binds the
 * first connection that fits to the call. pruneAndGetAllocationCount drops allocation references
 * that garbage collection has cleared, logs each one as a leak, and stops the connection from
 * taking new exchanges.
 */
package unnamed;

import java.lang.ref.Reference;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public final class ConnectionPool {

    public final ConnectionPoolCleaner cleanupTask;
    public final ConcurrentLinkedQueue<PooledConnection> connections;
    public final WorkQueue cleanupQueue;

    public ConnectionPool(TaskScheduler taskRunner, TimeUnit timeUnit) {
        maxIdleConnections = 5;
        // The keep-alive is five units of the given timeUnit, so TimeUnit.MINUTES gives
        // 300,000,000,000 ns.
        keepAliveDurationNs = timeUnit.toNanos(5L);
        cleanupQueue = taskRunner.newQueue();
        final String name = Objects2.concat(" ConnectionPool", NetUtil.clientName);
        // The cleaner gets this pool, so it must be created after cleanupQueue and the keep-alive
        // values are set.
        cleanupTask = new ConnectionPoolCleaner(this, name);
        connections = new ConcurrentLinkedQueue<>();
    }

    public final long keepAliveDurationNs;
    public final int maxIdleConnections;

    /**
     * Attempts to hand a pooled connection that fits the address and routes to {@code call}.
     */
    public final boolean tryAcquire(ServerAddress address, CallSession call, List<ServerRoute> routes,
                       boolean requireMultiplexed) throws NoSuchAlgorithmException {
        for (PooledConnection connection : connections) {
            // The lock spans both checks and the acquire, so the connection cannot change between
            // the eligibility test and being handed to the call.
            synchronized (connection) {
                if (requireMultiplexed) {
                    // With requireMultiplexed set, only connections that have an http2Connection
                    // are considered.
                    if (connection.http2Connection == null) {
                        continue;
                    }
                }
                if (!connection.isEligible(address, routes)) {
                    continue;
                }
                // The first eligible connection wins, and the method returns true without looking
                // at the rest of the queue.
                call.acquireConnection(connection);
                return true;
            }
        }
        return false;
    }

    /**
     * Prunes any leaked allocations and then returns the number of remaining live allocations on
     * {@code connection}. Allocations are leaked if the connection is tracking them but the
     * application code has abandoned them. Leak detection is imprecise and relies on garbage
     * collection.
     */
    public final int pruneAndGetAllocationCount(final PooledConnection connection, long now) {
        byte[] emptyBytes = NetUtil.emptyBytes;
        final ArrayList allocations = connection.allocations;
        int i = 0;
        while (i < allocations.size()) {
            Reference allocation = (Reference) allocations.get(i);
            // A live referent keeps its slot and i moves on; after a removal i stays put because
            // the later entries shift down.
            if (allocation.get() != null) {
                i++;
            } else {
                // Every cleared entry must be a SessionReference, or the cast throws.
                CallSession.SessionReference reference = (CallSession.SessionReference) allocation;
                String message = "A connection to " + connection.route.address.url + " was leaked. Did you forget to close a response body?";
                LeakLogger logger = LeakLogger.instance;
                LeakLogger.instance.logLeak(reference.stackTrace, message);
                allocations.remove(i);
                // A leaked allocation bars the connection from new exchanges even if other
                // allocations are still live.
                connection.noNewExchanges = true;
                if (allocations.isEmpty()) {
                    // Backdating idleAtNs by a full keep-alive makes the connection look expired
                    // at once. For example, with now at 10,000,000,000 and a 5,000,000,000 ns
                    // keep-alive, idleAtNs becomes 5,000,000,000.
                    connection.idleAtNs = now - keepAliveDurationNs;
                    return 0;
                }
            }
        }
        return allocations.size();
    }
}
