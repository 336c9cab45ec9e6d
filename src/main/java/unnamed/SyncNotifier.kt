/*
 * Emitters post Signal; a one-slot buffer lets one emission pass a slow collector without
 * suspending. Nothing is replayed.
 */
package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

/** Carries the server's call for a fresh sync (a settings answer with isResyncRequired). */
class SyncNotifier {
    @JvmField val events = MutableSharedFlow<Signal>(extraBufferCapacity = 1)
}

/** A signal that carries nothing. */
object Signal
