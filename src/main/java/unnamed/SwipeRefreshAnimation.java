package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
   Animation that passes its interpolated time to the SwipeRefreshLayout as animation progress.
 */
public final class SwipeRefreshAnimation extends Animation {
  public final SwipeRefreshLayout layout;

  public SwipeRefreshAnimation(SwipeRefreshLayout layout) {
    super();
    this.layout = layout;
  }

  /**
   * interpolatedTime goes from 0 to 1 and is passed straight through as progress. t is left
   * untouched.
   */
  @Override public final void applyTransformation(float interpolatedTime, Transformation t) {
    this.layout.setAnimationProgress(interpolatedTime);
  }
}
