/*
 * Static helpers that pass straight through to ViewGroup's nested-scroll-axes and transition-group
 * methods, with no SDK checks of their own.
 */
package unnamed;

import android.view.ViewGroup;

public final class ViewGroupCompat {

    public static int getNestedScrollAxes(ViewGroup group) {
        return group.getNestedScrollAxes();
    }

    public static boolean isTransitionGroup(ViewGroup group) {
        return group.isTransitionGroup();
    }

    public static void setTransitionGroup(ViewGroup group, boolean isTransitionGroup) {
        group.setTransitionGroup(isTransitionGroup);
    }
}
