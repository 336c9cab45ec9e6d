/*
 * One-shot wrapper for values such as toasts and close signals that an observer may be handed more
 * than once.
 */
package unnamed

/**
 * A value handed out once: getContentIfNotHandled gives it the first time and null after that;
 * content reads it without handling it.
 */
open class Event<out T>(val content: T) {
    var isHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (isHandled) return null
        // Flagged before returning, so any second caller gets null.
        isHandled = true
        return content
    }

    /** Runs the block with the content the first time only, and not for a null content. */
    fun doOnceIfNotNull(block: (T) -> Unit) {
        getContentIfNotHandled()?.let(block)
    }
}

fun <T> T.toContentEvent(): Event<T> = Event(this)
