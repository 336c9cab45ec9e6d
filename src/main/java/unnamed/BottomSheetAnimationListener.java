/*
 * Feeds each frame of a float ValueAnimator into the interpolation of the behavior's shape
 * drawable, so the sheet's shape redraws as the animation runs. The animator's values must be
 * Float, or the cast fails; a null drawable means the frame is ignored.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior behavior;

    public BottomSheetAnimationListener(BottomSheetBehavior bottomSheetBehavior) {
        this.behavior = bottomSheetBehavior;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        ShapedDrawable drawable = this.behavior.materialShapeDrawable;
        if (drawable != null) {
            ShapedDrawable.DrawableState state = drawable.drawableState;
            // An unchanged value skips marking the path dirty and invalidating, so repeated frames
            // cause no redraw.
            if (state.interpolation != floatValue) {
                state.interpolation = floatValue;
                drawable.pathDirty = true;
                drawable.invalidateSelf();
            }
        }
    }
}
