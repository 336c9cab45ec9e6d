package unnamed

import android.content.Context
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.UUID

/**
 * Backs the inspection camera screen.
 *
 * It keeps the list of [angles] observed from [repository], the index of the angle to photograph,
 * and a [state] whose angle name is the name of that angle. It also builds the camera use cases
 * [preview] and [imageCapture].
 */
class CameraViewModel(
    val repository: AppDao,
    private val photoStorage: PhotoStorage,
    @JvmField val errorReporter: FirebaseCrashlytics,
    private val apiService: ApiService,
    private val preferences: AppSettings,
    private val context: Context
) : ViewModel() {

    /**
     * Mirrors angles.size once the angles are known.
     */
    var angleCount = 0

    companion object {
        /**
         * Maps a lens-facing value to its camera selector: 1 to the back camera, 0 to the front one.
         *
         * @throws IllegalArgumentException if [lensFacing] is neither 0 nor 1.
         */
        fun cameraSelectorFor(lensFacing: Int): CameraSelector {
            return when (lensFacing) {
                1 -> CameraSelector.DEFAULT_BACK_CAMERA
                0 -> CameraSelector.DEFAULT_FRONT_CAMERA
                else -> throw IllegalArgumentException("Invalid lens facing type: $lensFacing")
            }
        }
    }

    /** Preview use case with a 16:9 target aspect ratio. */
    val preview: Preview = Preview.Builder()
        .setTargetAspectRatio(AspectRatio.RATIO_16_9)
        .build()

    /** Still capture use case with a 16:9 target aspect ratio. */
    val imageCapture: ImageCapture = ImageCapture.Builder()
        .setTargetAspectRatio(AspectRatio.RATIO_16_9)
        .build()

    /** UI state of the camera screen; its angle name is the name of the angle to photograph. */
    @JvmField val mutableState = MutableStateFlow(CameraUiState())
    /**
     * Read-only view of mutableState.
     */
    val state: StateFlow<CameraUiState> = mutableState

    /** The angles to photograph, in order. */
    var angles: List<InspectionAngle> = emptyList()

    /** Index of the angle to photograph. */
    var angleIndex = 0

    /** Set by prepareCamera. */
    lateinit var cameraProvider: ProcessCameraProvider
    /** The bound camera, if any. */
    var camera: Camera? = null
    /** The capture under way, if any. */
    var captureJob: Job? = null

    // Observes this inspection's angles and shows the name of the one to photograph.
    private val launchedJob: Job = viewModelScope.launch {
        // The key is read once, so a later inspection does not change which angles are observed.
        val sessionId = preferences.inspectionsKey

        repository
            .observeInspectionAngles(sessionId)
            .asFlow()
            .collect { newList ->
                // The first list is the one to photograph; a retaken angle (CameraFragment's
                // pendingAngle) is already in place and stays.
                if (angleCount == 0 && isActive) {
                    angleCount = newList.size
                    angles = newList
                    mutableState.update { state ->
                        state.copy(angleName = newList.getOrNull(angleIndex)?.name.orEmpty())
                    }
                }
            }
    }

    /** Fetches the camera provider; the screen binds the use cases once the state is READY. */
    fun prepareCamera() {
        mutableState.update { it.copy(cameraState = CameraState.PREPARING) }
        viewModelScope.launch {
            cameraProvider = ProcessCameraProvider.awaitInstance(context)
            mutableState.update { it.copy(cameraState = CameraState.READY) }
        }
    }

    fun onCameraBound() {
        mutableState.update { it.copy(cameraState = CameraState.BOUND, isShutterEnabled = true) }
    }

    /** Turns to the other lens; the screen binds the use cases again. */
    fun onSwitchLensClick() {
        mutableState.update { it.copy(lensFacing = if (it.lensFacing == 1) 0 else 1, cameraState = CameraState.READY) }
    }

    fun onShutterButtonClick() {
        if (!state.value.isShutterEnabled || angleIndex >= angleCount) return
        mutableState.update { it.copy(isShutterEnabled = false) }
        captureJob = viewModelScope.launch { capturePhoto() }
    }

    /** Takes the current angle's photo into a new file; PhotoCaptureCallback carries the result on. */
    suspend fun capturePhoto() {
        val photoFile = withContext(Dispatchers.IO) { photoStorage.getPhotoFile(UUID.randomUUID().toString() + ".jpg") }
        val options = ImageCapture.OutputFileOptions.Builder(photoFile).build()
        imageCapture.takePicture(options, ContextCompat.getMainExecutor(context), PhotoCaptureCallback(this, photoFile))
    }
}
