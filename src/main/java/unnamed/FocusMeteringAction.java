package unnamed;

/**
 * Captures two objects and a time value; depending on the role it is used in, it either records
 * the next call time inside a synchronized section or starts focus and metering.
 */
public final class FocusMeteringAction implements FutureBridge.Starter, SyncGuard.Section {

    /**
     * Field types must match the role used: UploadCoordinator and TransportTarget for execute,
     * FocusController and FocusRequest for attach; otherwise a ClassCastException.
     */
    public FocusMeteringAction(Object target, Object request, long delayNanos) {
        this.target = target;
        this.request = request;
        this.delayNanos = delayNanos;
    }

    /**
     * Records the next call time of the captured target, offset from its clock's current time.
     */
    @Override
    public final Object execute() {
        UploadCoordinator coordinator = (UploadCoordinator) target;
        TransportTarget transport = (TransportTarget) request;
        // Clock time 1000 plus 500 records 1500.
        long executionTime = coordinator.clock.getTime() + delayNanos;
        coordinator.store.recordNextCallTime(executionTime, transport);
        return null;
    }

    /**
     * Submits the focus/metering task on the controller's executor.
     *
     * @return a tag describing the operation
     */
    @Override
    public final String attach(FutureBridge.Completer completer) {
        FocusController focusMeteringControl = (FocusController) target;
        FocusRequest focusMeteringAction = (FocusRequest) request;
        // In this role the stored value is the task's start time.
        long startTimeNanos = delayNanos;
        // Throws NullPointerException for a null target before the task is built.
        focusMeteringControl.getClass();
        FocusRequestTask task = new FocusRequestTask(startTimeNanos, focusMeteringControl,
            focusMeteringAction, completer);
        focusMeteringControl.executor.execute(task);
        // Returns right after submitting; the task holds the completer.
        return "startFocusAndMetering";
    }

    public final Object target;
    public final Object request;
    public final long delayNanos;
}
