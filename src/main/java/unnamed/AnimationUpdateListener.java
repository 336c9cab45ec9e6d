/*
 * Moves an overlay vertically while a ValueAnimator runs, copying each animated integer into the
 * host's layout y and laying the host out again.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final OverlayView host;

    public AnimationUpdateListener(OverlayView host) {
        this.host = host;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        OverlayView host = this.host;
        host.layoutParams.y = (Integer) animation.getAnimatedValue();
        host.updateLayout();
        // Play time at or past the duration means the animation has ended; only then, and only
        // when stopOnEnd is set, is animating cleared.
        if (host.stopOnEnd && animation.getDuration() <= animation.getCurrentPlayTime()) {
            host.animating = false;
        }
    }
}
