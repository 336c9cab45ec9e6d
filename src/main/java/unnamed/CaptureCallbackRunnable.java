/*
 * Packs a deferred call into a single Runnable, for example for an executor. The kind field
 * decides what the stored target and three arguments are cast to when run is called.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

import java.util.concurrent.Executor;

public final class CaptureCallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * The parameter names fit kind 0; for other kinds the same slots carry a dispatcher, request,
     * executor and listener.
     */
    public CaptureCallbackRunnable(Object executor, Object nonNullCallback, Object captureRequest, Object result,
        int kind) {
        this.kind = kind;
        this.target = executor;
        this.arg1 = nonNullCallback;
        this.arg2 = captureRequest;
        this.arg3 = result;
    }

    @Override
    public final void run() {
        // Kind 0 forwards a capture-progressed event to the forwarder's callback. Every other kind
        // dispatches through an OutputDispatcher. If the stored objects do not match the kind, run
        // fails with ClassCastException.
        switch (this.kind) {
            case 0: {
                ((CaptureCallbackAdapter.Forwarder) this.target).callback.onCaptureProgressed((CameraCaptureSession) this.arg1,
                    (CaptureRequest) this.arg2, (CaptureResult) this.arg3);
                return;
            }
            default:
                ((OutputDispatcher) this.target).dispatch((OutputDispatcher.Request) this.arg1, (Executor) this.arg2,
                    (OutputDispatcher.Listener) this.arg3);
        }
    }
}
