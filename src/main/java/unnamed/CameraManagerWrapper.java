/*
 * Forwards the characteristics lookup and camera opening to the inherited cameraManager. The
 * platform's checked CameraAccessException is turned into the program's own CameraAccessError, so
 * callers handle a single error type.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;

import java.util.concurrent.Executor;

public class CameraManagerWrapper extends CameraManagerWrapperBase {

    public CameraManagerWrapper(Context context, CameraManagerImpl.Params mCompat) {
        super(context, mCompat);
    }

    @Override
    public final CameraCharacteristics getCameraCharacteristics(String cameraId) throws CameraAccessError {
        try {
            return cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException ex) {
            // CameraAccessError.from builds the thrown error from the caught exception.
            throw CameraAccessError.from(ex);
        }
    }

    @Override
    public final void openCamera(String cameraId, Executor executor,
        CameraDevice.StateCallback callback) throws CameraAccessError {
        try {
            // The state callback is delivered on the given executor rather than on a handler.
            cameraManager.openCamera(cameraId, executor, callback);
        } catch (CameraAccessException e) {
            throw CameraAccessError.from(e);
        }
    }
}
