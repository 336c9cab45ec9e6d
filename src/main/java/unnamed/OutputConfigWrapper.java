/*
 * Wraps a camera output configuration behind OutputConfigImpl and picks a version-specific
 * implementation by the running SDK level. Equality is delegated to the wrapped implementations.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.view.Surface;

public final class OutputConfigWrapper {

    public final OutputConfigImpl impl;

    /**
     * Puts an existing platform OutputConfiguration straight into the API 33 implementation, with
     * no SDK check here.
     */
    public OutputConfigWrapper(OutputConfiguration configuration) {
        impl = new OutputConfigApi33(configuration);
    }

    public OutputConfigWrapper(OutputConfigApi24 impl) {
        this.impl = impl;
    }

    /**
     * Picks the newest implementation the device supports: 33 and up, 28 to 32, 26 to 27, and 24
     * to 25. Below 24 the legacy implementation takes only the surface and drops the group id. For
     * example, SDK 30 gets OutputConfigApi28.
     */
    public OutputConfigWrapper(int surfaceGroupId, Surface surface) {
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 33) {
            impl = new OutputConfigApi33(surfaceGroupId, surface);
        } else if (sdkInt >= 28) {
            impl = new OutputConfigApi28(surfaceGroupId, surface);
        } else if (sdkInt >= 26) {
            impl = new CameraOutputConfig(surfaceGroupId, surface);
        } else if (sdkInt >= 24) {
            impl = new OutputConfigApi24(surfaceGroupId, surface);
        } else {
            impl = new OutputConfigLegacy(surface);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof OutputConfigWrapper)) {
            return false;
        }
        OutputConfigImpl other = ((OutputConfigWrapper) obj).impl;
        return impl.equals(other);
    }

    @Override
    public final int hashCode() {
        return ((OutputConfigLegacy) impl).wrapped.hashCode();
    }

    /**
     * Operations shared by every version-specific implementation, so callers need not branch on
     * the SDK level.
     */
    public interface OutputConfigImpl {

        Surface getSurface();

        void setStreamUseCase(long streamUseCase);

        void setTimestampBase(long timestampBase);

        void setMirrorMode(int mirrorMode);

        String getPhysicalCameraId();

        void setPhysicalCameraId(String physicalCameraId);

        void addSurface(Surface surface);

        void close();

        Object getNativeHandle();
    }
}
