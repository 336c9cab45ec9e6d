/*
 * Captures the current default handler when constructed, so it must be built before being
 * installed, and forwards to it after logging; with no previous handler the exception is only
 * logged.
 */
package unnamed

import timber.log.Timber

/**
 * Logs an uncaught exception, so that it reaches the crash reporter, then hands it to the handler
 * that was the default before this one.
 */
class CrashHandler(
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler(),
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Timber.e(throwable, "uncaught exception in thread %s", thread.name)
        previous?.uncaughtException(thread, throwable)
    }
}
