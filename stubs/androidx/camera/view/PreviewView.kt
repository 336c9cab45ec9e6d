/*
 * Stand-in for CameraX's PreviewView (androidx.camera.view), which Maven Central does not serve; a
 * camera is a device. A plain view that shows nothing; its view port exists once it is laid out.
 */
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.Preview
import androidx.camera.core.ViewPort

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val viewPort: ViewPort?
        get() = if (width > 0 && height > 0) ViewPort(width, height) else null

    val surfaceProvider: Preview.SurfaceProvider = object : Preview.SurfaceProvider {}

    val meteringPointFactory: MeteringPointFactory
        get() = MeteringPointFactory(width, height)
}
