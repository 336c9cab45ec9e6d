/*
 * Reports which output sizes a camera stream configuration map supports for a given image format.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

public class CameraOutputSizes implements StreamConfigMapCompat.Impl {
   public final StreamConfigurationMap configMap;

   public CameraOutputSizes(StreamConfigurationMap configMap) {
      this.configMap = configMap;
   }

   @Override
	public Size[] getOutputSizes(int imageFormat) {
      // PRIVATE is answered with the sizes for SurfaceTexture targets; every other format is
      // queried by its int code.
      return imageFormat == ImageFormat.PRIVATE ? this.configMap.getOutputSizes(SurfaceTexture.class) : this.configMap.getOutputSizes(imageFormat);
   }
}
