/*
 * On each animation frame, logs the current animated value and applies it as the flash view's
 * alpha.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import timber.log.Timber;

public final class ScreenFlashAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScreenFlashView view;

    public ScreenFlashAlphaListener(ScreenFlashView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        View view = this.view;
        Timber.d("ScreenFlashView", "animateToFullOpacity: value = " + ((Float) animation.getAnimatedValue()).floatValue());
        // The animated value must be a Float, because any other type fails the cast.
        view.setAlpha((Float) animation.getAnimatedValue());
    }
}
