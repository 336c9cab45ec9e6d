package unnamed;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

public final class CameraStreamMapWrapper extends CameraOutputSizes {
    public CameraStreamMapWrapper(final StreamConfigurationMap streamConfigurationMap) {
        super(streamConfigurationMap);
    }

    /**
     * Delegates to the wrapped map. imageFormat is an ImageFormat constant, and the result is null when that
     * format is not supported.
     */
    @Override
    public final Size[] getOutputSizes(final int imageFormat) {
        return this.configMap.getOutputSizes(imageFormat);
    }
}
