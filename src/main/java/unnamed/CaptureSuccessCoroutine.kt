/*
 * Runs after a photo is saved. On the IO dispatcher it stores the file's path for the current
 * angle and deletes that angle's earlier file. It then advances angleIndex and updates the camera
 * state, re-enabling the shutter with the next angle's name or flagging navigation.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.io.File

/**
 * CameraViewModel$capturePhoto$2$onImageSaved$1: keeps the photo as the current angle's, then moves
 * to the next angle, or back to the inspection screen after the last.
 */
class CaptureSuccessCoroutine(
    private val viewModel: CameraViewModel,
    private val photoFile: File
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val angle = viewModel.angles[viewModel.angleIndex]
        withContext(Dispatchers.IO) {
            viewModel.repository.updateInspectionAnglePath(angle.id, photoFile.path)
            // A retaken angle's earlier photo is no longer needed.
            angle.filepath?.let { File(it).delete() }
        }
        viewModel.angleIndex++
        viewModel.mutableState.update {
            // Example: with angleCount 3, the photo for index 2 makes angleIndex 3, which fails
            // this test, so navigateToInspection is set.
            if (viewModel.angleIndex < viewModel.angleCount) {
                it.copy(isShutterEnabled = true, angleName = viewModel.angles[viewModel.angleIndex].name.orEmpty())
            } else {
                it.copy(navigateToInspection = true)
            }
        }
    }
}
