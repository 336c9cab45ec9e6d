/*
 * Timber tree that mirrors app logging into the crash reporter.
 */
package unnamed

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * A logging tree that hands every line to the crash reporter's log, and a throwable logged at
 * warning level or above to it as a non-fatal report.
 */
class ErrorReportingNode(private val reporter: FirebaseCrashlytics) : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        reporter.log(message)
        // Debug and info throwables only add a log line; no non-fatal report is made for them.
        if (t != null && priority >= Log.WARN) {
            reporter.recordException(t)
        }
    }
}
