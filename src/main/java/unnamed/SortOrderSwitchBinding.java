/*
 * Holds the root layout, the toggle and the deadline and distance labels. All are set once in the
 * constructor and never change, so callers read the views as final fields instead of looking them
 * up by id.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The views of the sort switch (view_sort_order_switch).
 */
public final class SortOrderSwitchBinding {
    public final LinearLayout root;
    public final SwitchCompat toggle;
    public final TextView deadlineView;
    public final TextView distanceView;

    public SortOrderSwitchBinding(LinearLayout root, SwitchCompat toggle, TextView deadlineView, TextView distanceView) {
        this.root = root;
        this.toggle = toggle;
        this.deadlineView = deadlineView;
        this.distanceView = distanceView;
    }
}
