/*
 * Runs a BlockRunner's work only while this LiveData has active observers. onActive launches a
 * MaybeRunBlock in the runner's scope on Dispatchers.Main.immediate and stores the job in
 * maybeRunJob. onInactive cancels that job and launches a CancelBlock into cancelJob. Both
 * callbacks share the runner's two job fields, and onActive requires maybeRunJob to be empty when
 * it runs.
 */
package androidx.lifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BlockRunner
import unnamed.CancelBlock
import unnamed.LiveDataBase
import unnamed.MaybeRunBlock

/**
 * onInactive always clears maybeRunJob, so the check in onActive fails only if onActive runs twice
 * with no onInactive in between.
 */
class CoroutineLiveData<T> : LiveDataBase<T>() {

    /**
     * Null until assigned; while it is null, both lifecycle callbacks only call super.
     */
    var blockRunner: BlockRunner<T>? = null

    override fun onInactive() {
        super.onInactive()
        blockRunner?.also {
            // drop the pending run and start the cancel block unless it is already running
            it.maybeRunJob?.cancel()
            it.maybeRunJob = null

            // Launches a cancel block only when none is pending, so repeated onInactive calls
            // start it at most once.
            if (it.cancelJob == null) {
                it.cancelJob = it.scope.launch(block = CancelBlock(it))
            }
        }
    }

    override fun onActive() {
        super.onActive()
        blockRunner?.also {
            check(it.maybeRunJob == null) {
                "Cancel call cannot happen without a maybeRun"
            }
            // Main.immediate starts the run at once, without redispatching, when already on the
            // main thread.
            it.maybeRunJob = it.scope.launch(
                context = Dispatchers.Main.immediate,
                block = MaybeRunBlock(it))
        }
    }

    suspend fun clearSource() { }
}
