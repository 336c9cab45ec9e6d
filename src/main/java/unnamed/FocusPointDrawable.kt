/*
 * Drawable for the camera focus marker. The caller sets the paint's stroke width and the bounds,
 * and draw centres a ring in them.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The camera screen's focus marker: a white ring inside the bounds, its stroke set by the caller.
 */
class FocusPointDrawable : Drawable() {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    override fun draw(canvas: Canvas) {
        // Using the smaller side and taking off the whole stroke keeps the ring inside the bounds:
        // 100x80 bounds with stroke 4 give radius 40 - 4 = 36.
        val radius = minOf(bounds.width(), bounds.height()) / 2f - paint.strokeWidth
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
