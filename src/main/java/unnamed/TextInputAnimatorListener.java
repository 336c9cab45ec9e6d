/*
 * When an animation ends, sets the dropdown end icon's checked state from the delegate's flag and
 * then starts the delegate's fade-in animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TextInputAnimatorListener
        extends AnimatorListenerAdapter {
    public final com.google.android.material.textfield.DropdownMenuEndIconDelegate delegate;

    public TextInputAnimatorListener(com.google.android.material.textfield.DropdownMenuEndIconDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        com.google.android.material.textfield.DropdownMenuEndIconDelegate delegate = this.delegate;
        // The checked state is applied before the fade-in starts.
        delegate.endIconView.setChecked(delegate.isEndIconChecked);
        delegate.fadeInAnim.start();
    }
}
