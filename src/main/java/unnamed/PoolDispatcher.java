/*
 * Singleton dispatcher that sends work to the shared default scheduler, marked with the blocking
 * task context.
 */
package unnamed;

public final class PoolDispatcher extends TaskDispatcher {
    public static final PoolDispatcher instance = new PoolDispatcher();

    @Override
    public final void dispatch(CleanupHandler handler, Runnable runnable) {
        SchedulerDispatcher dispatcher = DispatcherDefaults.scheduler;
        TaskKind context = SchedulerSettings.blockingContext;
        // dispatchSafely below differs only in passing true as the last argument.
        dispatcher.coroutineScheduler.dispatch(runnable, context, false);
    }

    @Override
    public final void dispatchSafely(CleanupHandler handler, Runnable runnable) {
        SchedulerDispatcher dispatcher = DispatcherDefaults.scheduler;
        TaskKind context = SchedulerSettings.blockingContext;
        dispatcher.coroutineScheduler.dispatch(runnable, context, true);
    }

    @Override
    public final TaskDispatcher limitParallelism(int parallelism) {
        ParallelismChecks.checkParallelism(parallelism);
        // The count is checked first. A limit at or above maxPoolSize returns this instance
        // itself, for example 64 requested with a maxPoolSize of 64. Smaller limits go to the
        // superclass.
        return parallelism >= SchedulerSettings.maxPoolSize ? this : super.limitParallelism(parallelism);
    }
}
