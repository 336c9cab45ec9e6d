/*
 * Wraps an Android OutputConfiguration in an OutputConfigHolder that serves as the base class's
 * holder. The physical camera id and the stream use case live in that holder beside the
 * configuration, not on it. Adding surfaces and enabling surface sharing go to the wrapped
 * OutputConfiguration through getOutputConfiguration, which checks the holder's type first.
 * Holders compare and hash by all three values.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import java.util.Objects;

public class CameraOutputConfig extends OutputConfigApi24 {

  public CameraOutputConfig(int surfaceGroupId, Surface surface) {
    // surfaceGroupId goes straight to the platform OutputConfiguration constructor.
    super(new OutputConfigHolder(new OutputConfiguration(surfaceGroupId, surface)));
  }

  @Override
  public final void addSurface(Surface surface) {
    ((OutputConfiguration) getOutputConfiguration()).addSurface(surface);
  }

  @Override
  public void setStreamUseCase(long streamUseCase) {
    ((OutputConfigHolder) this.holder).streamUseCase = streamUseCase;
  }

  @Override
  public String getPhysicalCameraId() {
    return ((OutputConfigHolder) this.holder).physicalCameraId;
  }

  @Override
  public final void enableSurfaceSharing() {
    ((OutputConfiguration) getOutputConfiguration()).enableSurfaceSharing();
  }

  @Override
  public Object getOutputConfiguration() {
    // This check fails unless holder is an OutputConfigHolder, which the first constructor
    // guarantees but the Object-taking constructor does not.
    Checks.checkArgument(this.holder instanceof OutputConfigHolder);
    return ((OutputConfigHolder) this.holder).outputConfiguration;
  }

  @Override
  public void setPhysicalCameraId(String physicalCameraId) {
    ((OutputConfigHolder) this.holder).physicalCameraId = physicalCameraId;
  }

  @Override
  public final boolean isSurfaceSharingEnabled() {
    // This always throws, so callers cannot read the sharing state through this class.
    throw new AssertionError("isSurfaceSharingEnabled() should not be called on API >= 26");
  }

  public CameraOutputConfig(Object holder) {
    super(holder);
  }

  public static final class OutputConfigHolder {
    public final OutputConfiguration outputConfiguration;
    public String physicalCameraId;
    /**
     * The stream use case is 1 until setStreamUseCase replaces it.
     */
    public long streamUseCase = 1;

    public OutputConfigHolder(OutputConfiguration outputConfiguration) {
      this.outputConfiguration = outputConfiguration;
    }

    @Override
    public final boolean equals(Object obj) {
      if (!(obj instanceof OutputConfigHolder)) {
        return false;
      }
      OutputConfigHolder outputConfigHolder = (OutputConfigHolder) obj;
      // Objects.equals lets a null configuration or a null camera id equal another null.
      return Objects.equals(this.outputConfiguration, outputConfigHolder.outputConfiguration) && this.streamUseCase == outputConfigHolder.streamUseCase && Objects.equals(this.physicalCameraId, outputConfigHolder.physicalCameraId);
    }

    @Override
    public final int hashCode() {
      // (h << 5) - h equals h·31. The configuration hash, then the id hash (0 when the id is
      // null), then Long.hashCode of the use case are XOR-folded in turn; the default use case 1
      // contributes 1.
      int h = this.outputConfiguration.hashCode() ^ 31;
      int h2 = (this.physicalCameraId == null ? 0 : this.physicalCameraId.hashCode()) ^ ((h << 5) - h);
      return ((h2 << 5) - h2) ^ Long.valueOf(this.streamUseCase).hashCode();
    }
  }
}
