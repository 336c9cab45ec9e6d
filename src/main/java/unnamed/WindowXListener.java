package unnamed;

import android.view.WindowManager;

public final class WindowXListener implements PositionAnimation.OnPositionChangedListener {
  public final OverlayView overlay;

  public WindowXListener(OverlayView overlayView) {
    this.overlay = overlayView;
  }

  @Override
  public final void onPositionChanged(float f) {
    int round = Math.round(f);
    OverlayView overlayView = this.overlay;
    WindowManager.LayoutParams layoutParams = overlayView.layoutParams;
    // Skips the layout update when x is unchanged or while dragHandle is set, so the animation
    // does not move the window during a drag.
    if (layoutParams.x != round && overlayView.dragHandle == null) {
      layoutParams.x = round;
      overlayView.updateLayout();
    }
  }
}
