/*
 * Sets the controller's enabled flag to the stored value and, only when enabling while the
 * controller is in PENDING_OPEN, calls tryOpenCamera again; disabling only clears the flag.
 */
package unnamed;

public final class CameraOpenRunnable implements Runnable {
  public final CameraController camera;
  public final boolean pendingEnable;

  public CameraOpenRunnable(CameraController cameraController, boolean enable) {
    this.camera = cameraController;
    this.pendingEnable = enable;
  }

  @Override
  public final void run() {
    CameraController cameraController = this.camera;
    boolean enable = this.pendingEnable;
    cameraController.enabled = enable;
    if (enable && cameraController.state == CameraController.State.PENDING_OPEN) {
        cameraController.tryOpenCamera(false);
    }
  }
}
