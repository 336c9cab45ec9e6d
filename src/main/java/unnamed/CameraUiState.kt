package unnamed

/** What the camera screen shows; CameraFragment collects it from CameraViewModel.state. */
data class CameraUiState(
    val cameraState: CameraState = CameraState.NOT_READY,
    /** 1 for the back lens, 0 for the front one (CameraViewModel.cameraSelectorFor). */
    val lensFacing: Int = 1,
    val isShutterEnabled: Boolean = false,
    val angleName: String = "",
    /** Set after the last angle's photo; the screen clears it and goes back to the inspection. */
    val navigateToInspection: Boolean = false,
)

/**
 * NOT_READY: no camera provider yet; PREPARING: it is being fetched; READY: the use cases are to be
 * bound; BOUND: they are.
 */
enum class CameraState { NOT_READY, PREPARING, READY, BOUND }
