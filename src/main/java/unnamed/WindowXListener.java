/*
 * Moves an overlay window horizontally as a position animation advances. Each value is rounded to
 * whole pixels, and the window is relaid out only when x changes and no drag handle is set.
 */
package unnamed;

import android.view.WindowManager;

public final class WindowXListener implements PositionAnimation.OnPositionChangedListener {
  public final OverlayView overlay;

  public WindowXListener(OverlayView overlay) {
    this.overlay = overlay;
  }

  @Override
  public final void onPositionChanged(float value) {
    // Math.round maps 12.5 to 13 and 12.4 to 12.
    int x = Math.round(value);
    OverlayView overlayView = this.overlay;
    WindowManager.LayoutParams layoutParams = overlayView.layoutParams;
    if (layoutParams.x != x && overlayView.dragHandle == null) {
      layoutParams.x = x;
      overlayView.updateLayout();
    }
  }
}
