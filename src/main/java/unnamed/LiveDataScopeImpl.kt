/*
 * Emits values into a CoroutineLiveData on the immediate main dispatcher, clearing its current
 * source before setting each value.
 */
package unnamed

import android.annotation.SuppressLint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class LiveDataScopeImpl<T>(
    val source: androidx.lifecycle.CoroutineLiveData<T>,
    context: CoroutineContext
) :
    LiveDataScope<T> {
    val scope = context + Dispatchers.Main.immediate

    @SuppressLint("NullSafeMutableLiveData")
    override suspend fun emit(value: T) = withContext(scope) {
        source.clearSource()
        source.setValue(value)
    }
}
