package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TextInputAnimatorListener
        extends AnimatorListenerAdapter {
    public final com.google.android.material.textfield.b textInputLayout;

    public TextInputAnimatorListener(com.google.android.material.textfield.b layout) {
        this.textInputLayout = layout;
    }

    /**
     * Runs after the animation ends, including after a cancel, so these updates never run
     * mid-animation.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        com.google.android.material.textfield.b layout = this.textInputLayout;
        layout.c_3.setChecked(layout.m);
        layout.s.start();
    }
}
