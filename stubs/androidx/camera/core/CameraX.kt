/*
 * Stand-in for CameraX's core (androidx.camera.core), which Maven Central does not serve; a camera
 * is a device. Only the members the app calls: use cases are plain holders, focusing does nothing,
 * and ImageCapture.takePicture writes a small plain JPEG to the file it is given and calls the
 * callback on the given executor.
 */
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executor

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector(0)
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(1)
    }
}

object AspectRatio {
    const val RATIO_16_9 = 1
}

abstract class UseCase

class Preview private constructor(val targetAspectRatio: Int) : UseCase() {
    var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    interface SurfaceProvider

    class Builder {
        private var aspectRatio = 0
        fun setTargetAspectRatio(aspectRatio: Int) = apply { this.aspectRatio = aspectRatio }
        fun build() = Preview(aspectRatio)
    }
}

class ImageCaptureException(message: String, cause: Throwable?) : Exception(message, cause)

class ImageCapture private constructor(val targetAspectRatio: Int) : UseCase() {
    class OutputFileOptions private constructor(val file: File) {
        class Builder(private val file: File) {
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    class Builder {
        private var aspectRatio = 0
        fun setTargetAspectRatio(aspectRatio: Int) = apply { this.aspectRatio = aspectRatio }
        fun build() = ImageCapture(aspectRatio)
    }

    /**
     * Writes the file even when no camera has been bound, whereas CameraX reports an
     * invalid-camera error through onError in that case.
     */
    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            val picture = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            try {
                FileOutputStream(options.file).use { picture.compress(Bitmap.CompressFormat.JPEG, 70, it) }
                callback.onImageSaved(OutputFileResults(Uri.fromFile(options.file)))
            } catch (e: IOException) {
                callback.onError(ImageCaptureException("cannot write " + options.file, e))
            }
        }
    }
}

class ViewPort(val width: Int, val height: Int)

class UseCaseGroup private constructor(val viewPort: ViewPort?, val useCases: List<UseCase>) {
    class Builder {
        private var viewPort: ViewPort? = null
        private val useCases = ArrayList<UseCase>()
        fun setViewPort(viewPort: ViewPort) = apply { this.viewPort = viewPort }
        fun addUseCase(useCase: UseCase) = apply { useCases.add(useCase) }
        fun build() = UseCaseGroup(viewPort, useCases)
    }
}

class MeteringPoint(val x: Float, val y: Float)

/**
 * A concrete class here, while CameraX's MeteringPointFactory is abstract. Subclasses such as
 * SurfaceOrientedMeteringPointFactory divide by width and height the same way.
 */
class MeteringPointFactory(private val width: Int, private val height: Int) {
    /** A point of the view, as a fraction of its size. */
    fun createPoint(x: Float, y: Float) = MeteringPoint(x / maxOf(width, 1), y / maxOf(height, 1))
}

class FocusMeteringAction private constructor(val point: MeteringPoint) {
    class Builder(private val point: MeteringPoint) {
        fun build() = FocusMeteringAction(point)
    }
}

interface CameraControl {
    /**
     * Returns nothing here, whereas CameraX returns a ListenableFuture of the focus result.
     */
    fun startFocusAndMetering(action: FocusMeteringAction)
}

interface Camera {
    val cameraControl: CameraControl
}
