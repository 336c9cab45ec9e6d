package unnamed;

import android.opengl.EGLSurface;

// shared base class for EGL surface specifications
public abstract class EglSurfaceSpec {

  /**
   * Subclasses supply an EGL surface together with its width and height.
   */
  public abstract EGLSurface getEglSurface();
  public abstract int getWidth();
  public abstract int getHeight();
}
