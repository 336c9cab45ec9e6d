package unnamed;

import android.view.View;
import android.view.Window;

public final class ToolbarMenuClickListener
        implements View.OnClickListener {
    public final androidx.appcompat.widget.d toolbar;
    public final HomeMenuItem menuPresenter;

    public ToolbarMenuClickListener(androidx.appcompat.widget.d wrapper) {
        this.toolbar = wrapper;
        // One menu item is built here and reused for every click.
        this.menuPresenter = new HomeMenuItem(wrapper.a.getContext(), wrapper.i);
    }

    @Override
    public final void onClick(View view) {
        androidx.appcompat.widget.d wrapper = this.toolbar;
        Window.Callback callback = wrapper.l;
        // Dispatched with feature id 0, the options panel; nothing happens when there is no
        // callback.
        if (callback != null && wrapper.m) {
            callback.onMenuItemSelected(0, this.menuPresenter);
        }
    }
}
