/*
 * An ImageButton that remembers the visibility last set by a user call, kept apart from visibility
 * changed internally. The public setVisibility counts as a user call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView")
public class UserVisibilityImageButton extends ImageButton {

    public UserVisibilityImageButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserVisibilityImageButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Seeds the user value from the inflated visibility, so it is valid before any
        // setVisibility call.
        userSetVisibility = getVisibility();
    }

    public int userSetVisibility;

    /**
     * Always applies the visibility, but records it only when invokedByUser, so internal calls
     * leave the remembered user value untouched.
     */
    public final void setVisibilityInternal(int visibility, boolean invokedByUser) {
        super.setVisibility(visibility);
        if (invokedByUser) {
            userSetVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return userSetVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibilityInternal(visibility, true);
    }
}
