package unnamed

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The app's router: screens asked for from outside the main screen (a push, a deep link), and the
 * RITM LK page to open. The last request of each is kept until a reader handles it.
 */
class Router {
    /** A screen id (R.id.screen_*) that the main screen shows. */
    @JvmField
    val screenSubject: Subject<Event<Int>> = BehaviorSubject.create<Event<Int>>().toSerialized()

    /** The page of the RITM LK screen; an empty page is its start page. */
    @JvmField
    val ritmLkPages = MutableSharedFlow<Event<String>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** News of the Vnukovo queue from a push: the queue is checked again. */
    @JvmField
    val queueEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
}
