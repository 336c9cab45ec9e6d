package unnamed;

/**
 * Camera controller that only differs by reporting that the torch is unsupported.
 */
public class FlashlessCameraController extends BaseCameraController {

    @Override
    public final boolean isTorchSupported() {
        return false;
    }

}
