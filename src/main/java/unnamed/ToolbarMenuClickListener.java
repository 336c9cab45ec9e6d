/*
 * Click listener that reports a toolbar click to the window callback as the selection of a fixed
 * menu item built from the toolbar's context and title.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public final class ToolbarMenuClickListener
        implements View.OnClickListener {
    public final androidx.appcompat.widget.ToolbarWidgetWrapper wrapper;
    public final HomeMenuItem navItem;

    public ToolbarMenuClickListener(androidx.appcompat.widget.ToolbarWidgetWrapper wrapper) {
        this.wrapper = wrapper;
        // The item is built once, from the title at construction time, so a later reassignment of
        // mTitle does not reach it.
        this.navItem = new HomeMenuItem(wrapper.mToolbar.getContext(), wrapper.mTitle);
    }

    @Override
    public final void onClick(View view) {
        androidx.appcompat.widget.ToolbarWidgetWrapper wrapper = this.wrapper;
        Window.Callback callback = wrapper.mWindowCallback;
        // Clicks are dropped when no window callback is set or the menu has not been prepared.
        if (callback != null && wrapper.mMenuPrepared) {
            callback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, this.navItem);
        }
    }
}
