/*
 * Moves a view's content below the system bars' top inset. Top padding becomes the inset plus
 * basePaddingTop. When minHeight is zero or more, the layout height becomes the inset plus
 * minHeight; a negative minHeight leaves the height alone.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {

    public final int basePaddingTop, minHeight;

    public final View view;

    public PaddingInsetsListener(int minHeight, View view, int basePaddingTop) {
        this.basePaddingTop = basePaddingTop;
        this.minHeight = minHeight;
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        if (minHeight >= 0) {
            // Example: a 24px inset with minHeight 56 gives a height of 80. The params are set
            // again so the height change is applied.
            view.getLayoutParams().height = statusBarHeight + minHeight;
            view.setLayoutParams(view.getLayoutParams());
        }
        // The padding is computed from the stored base each time, so repeated inset passes do not
        // add up.
        view.setPadding(view.getPaddingLeft(), statusBarHeight + basePaddingTop, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }

}
