/*
 * Stand-in for CameraX's ProcessCameraProvider (androidx.camera.lifecycle), which Maven Central
 * does not serve; a camera is a device. Binding always succeeds: it keeps the bound use cases and
 * hands back a camera whose focusing does nothing.
 */
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import androidx.lifecycle.LifecycleOwner

class ProcessCameraProvider private constructor() {
    val boundUseCases = ArrayList<UseCase>()

    fun unbindAll() = boundUseCases.clear()

    /**
     * The owner and selector are ignored, so use cases stay bound until unbindAll, unlike CameraX,
     * which ties them to the owner's lifecycle.
     */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, group: UseCaseGroup): Camera {
        boundUseCases.addAll(group.useCases)
        return object : Camera {
            override val cameraControl = object : CameraControl {
                override fun startFocusAndMetering(action: FocusMeteringAction) {}
            }
        }
    }

    companion object {
        private val instance = ProcessCameraProvider()

        suspend fun awaitInstance(context: Context): ProcessCameraProvider = instance
    }
}
