/*
 * Drives a registration block's countdown: PeriodicTasks launches a coroutine that waits the
 * initial delay, then calls tick once a period until tick returns false. Each tick writes a pair
 * into the view model's registerResult, either the blocked message with the minutes left or two
 * nulls once the block has expired.
 */
package unnamed

import android.util.Pair
import com.dorrania.multipassme.R
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs a task after an initial delay and then once a period, for as long as it asks to go on. */
object PeriodicTasks {
    @JvmStatic
    fun launch(scope: CoroutineScope, periodMillis: Long, initialDelayMillis: Long, task: BlockCountdownTask): Job =
        scope.launch {
            delay(initialDelayMillis)
            while (task.tick()) delay(periodMillis)
        }
}

/**
 * Follows a registration block: each tick posts the block message with the minutes left (rounded
 * up), and at expiry it clears the register result and stops.
 */
class BlockCountdownTask(private val blockExpiryTime: Date, private val viewModel: RegistrationViewModel) {
    fun tick(): Boolean {
        val left = blockExpiryTime.time - System.currentTimeMillis()
        if (left <= 0) {
            viewModel.registerResult.set(Pair(null, null))
            return false
        }
        // Ceiling division: 61,000 ms left gives (61,000 + 59,999) / 60,000 = 2 minutes, and since
        // left is above 0 here, the message never shows 0 minutes.
        val minutes = (left + TimeUnit.MINUTES.toMillis(1) - 1) / TimeUnit.MINUTES.toMillis(1)
        viewModel.registerResult.set(Pair(R.string.register_error_blocked, minutes))
        return true
    }
}
