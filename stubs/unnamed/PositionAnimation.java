package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * Stand-in for the floating-view library (not served by Maven Central): animates one coordinate
 * from a start to an end value and reports each step.
 */
public final class PositionAnimation {
    public interface OnPositionChangedListener {
        void onPositionChanged(float position);
    }

    private final ValueAnimator animator;

    public PositionAnimation(float from, float to, long duration, TimeInterpolator interpolator,
                             OnPositionChangedListener listener) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> listener.onPositionChanged((Float) a.getAnimatedValue()));
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
