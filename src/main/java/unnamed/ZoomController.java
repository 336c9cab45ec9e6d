/*
 * Applies zoom to camera capture requests as a ratio. The constructor reads the supported ratio
 * range. On API 34 and later it also checks whether the camera offers a zoom settings override.
 * addRequestOption then writes the current ratio into each request, and adds the override when it
 * is available. Capture results are ignored. resetZoom only changes the stored ratio, which takes
 * effect on the next request built.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.util.Range;

/**
 * Controls zoom through {@link CaptureRequest#CONTROL_ZOOM_RATIO}.
 */
public final class ZoomController implements ZoomCallbacks.ZoomImpl {
    public final CameraCharacteristicsWrapper characteristics;
    public float zoomRatio = 1f;
    public final Range<Float> zoomRange;
    public boolean settingsOverrideEnabled = false;

    public ZoomController(CameraCharacteristicsWrapper characteristics) {
        this.characteristics = characteristics;

        zoomRange = characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            CaptureRequestState captureState = characteristics.delegate;
            int[] settingsOverrides =
                    (int[]) captureState.cameraCharacteristics.get(
                            CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES);
            // The key may be absent and give null; the flag then stays false.
            if (settingsOverrides != null) {
                for (int settingsOverride : settingsOverrides) {
                    if (settingsOverride ==
                            CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM) {
                        settingsOverrideEnabled = true;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public Rect getCropSensorRegion() {
        // Returns the full active sensor array as the crop region.
        return characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    }

    @Override
    public void resetZoom() {
        zoomRatio = 1f;
    }

    @Override
    public void addRequestOption(CaptureRequestBuilder.Builder requestBuilder) {
        requestBuilder.setCaptureRequestOption(CaptureRequest.CONTROL_ZOOM_RATIO, zoomRatio,
                RequestPriority.Level.REQUIRED);
        // The flag can only be true on API 34 and later; the version check is repeated so the
        // override key is referenced only there.
        if (settingsOverrideEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requestBuilder.setCaptureRequestOption(
                    CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
                    CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM, RequestPriority.Level.REQUIRED);
        }
    }

    @Override
    public float getMinZoom() {
        return zoomRange.getLower();
    }

    @Override
    public void onCaptureResult(TotalCaptureResult result) {
        // No-op.
    }

    @Override
    public float getMaxZoom() {
        return zoomRange.getUpper();
    }
}
