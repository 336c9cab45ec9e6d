package unnamed;

import android.view.View;

public final class PaddingInsetsListener implements InsetsListener {

    public final int basePaddingTop, minHeight;

    public final View view;

    public PaddingInsetsListener(int minHeight, View view, int basePaddingTop) {
        this.basePaddingTop = basePaddingTop;
        this.minHeight = minHeight;
        this.view = view;
    }

    @Override
    public final WindowInsetsHolder onApplyInsets(View v, WindowInsetsHolder insets) {
        int statusBarHeight = insets.impl.getInsets(7).top;
        // A negative minHeight leaves the height alone. Otherwise height is inset plus minHeight,
        // e.g. 24+56 = 80. Top padding always adds the inset.
        if (minHeight >= 0) {
            view.getLayoutParams().height = statusBarHeight + minHeight;
            view.setLayoutParams(view.getLayoutParams());
        }
        view.setPadding(view.getPaddingLeft(), statusBarHeight + basePaddingTop, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }

}
