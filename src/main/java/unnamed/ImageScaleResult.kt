package unnamed

import java.io.File

/** A photo saved as a scaled JPEG, with the size it has after scaling and rotation. */
data class ImageScaleResult(val file: File, val width: Int, val height: Int)
