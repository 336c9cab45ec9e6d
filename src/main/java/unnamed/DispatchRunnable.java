package unnamed;

import com.dorrania.multipassme.ui.main.MainViewModel;

/**
 * classId picks both the branch and the type target is cast to, so a mismatched target throws
 * ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int classId;
    public final Object target;
    public final boolean value;

    public DispatchRunnable(int classId, Object target, boolean value) {
        this.classId = classId;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int id = this.classId;
        boolean active = this.value;
        Object receiver = this.target;
        switch (id) {
            case 0:
                CameraInteropControl cameraImpl = (CameraInteropControl) receiver;
                // Repeated calls with the same state do nothing.
                if (cameraImpl.active != active) {
                    cameraImpl.active = active;
                    if (active) {
                        // A deferred update is sent once on activation, and then pending is
                        // cleared.
                        if (cameraImpl.pending) {
                            CameraControlImpl pendingUpdate = cameraImpl.cameraControl;
                            pendingUpdate.getClass();
                            Futures.d(CallbackToFutureAdapter.getFuture(new Listener(0, pendingUpdate))).addListener(new InitTask(6, cameraImpl), cameraImpl.executor);
                            cameraImpl.pending = false;
                            return;
                        }
                        return;
                    }
                    // Deactivation fails any outstanding completer and clears it, so it is
                    // completed only once.
                    CameraControl.OperationCanceledException exception = new CameraControl.OperationCanceledException("The camera control has became inactive.");
                    CallbackToFutureAdapter.Completer<Void> completer = cameraImpl.completer;
                    if (completer != null) {
                        completer.setException(exception);
                        cameraImpl.completer = null;
                        return;
                    }
                    return;
                }
                return;
            case 1:
                MainViewModel mainViewModel = (MainViewModel) receiver;
                FareCalculator fareCalculator = mainViewModel.fareCalculator;
                // Throws NullPointerException here if fareCalculator is null.
                fareCalculator.getClass();
                FareCalculator.setTaxingState(fareCalculator, active);
                return;
            // Every id other than 0 and 1 lands here.
            default:
                ActiveStateTarget stateTarget = (ActiveStateTarget) receiver;
                stateTarget.setActive(active);
                return;
        }
    }
}
