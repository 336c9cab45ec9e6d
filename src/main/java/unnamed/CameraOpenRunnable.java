package unnamed;

public final class CameraOpenRunnable implements Runnable {
  public final CameraController camera;
  public final boolean pendingEnable;

  public CameraOpenRunnable(CameraController cameraController, boolean z) {
    this.camera = cameraController;
    this.pendingEnable = z;
  }

  @Override
  public final void run() {
    CameraController cameraController = this.camera;
    boolean z = this.pendingEnable;
    // The flag is stored even when false. Opening is retried only when enabling while the state is
    // PENDING_OPEN.
    cameraController.enabled = z;
    if (z && cameraController.state == CameraController.State.PENDING_OPEN) {
        cameraController.tryOpenCamera(false);
    }
  }
}
