/*
 * Copies each animation frame's value onto the owning delegate's end icon view as its alpha, so a
 * running animator fades that icon.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class EndIconAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    public final com.google.android.material.textfield.ClearTextEndIconDelegate owner;

    public EndIconAlphaListener(com.google.android.material.textfield.ClearTextEndIconDelegate owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, as ValueAnimator.ofFloat does; any other value
        // type fails this cast.
        float alpha = (Float) valueAnimator.getAnimatedValue();
        this.owner.endIconView.setAlpha(alpha);
    }
}
