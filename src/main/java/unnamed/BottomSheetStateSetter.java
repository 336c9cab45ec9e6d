/*
 * Captures a bottom sheet behavior and an expanded flag at construction, keeping both as final
 * fields for this state-change callback to use.
 */
package unnamed;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetStateSetter implements ViewHelper.OnStateChangedCallback {
    public final BottomSheetBehavior behavior;
    public final boolean expanded;

    public BottomSheetStateSetter(BottomSheetBehavior bottomSheetBehavior, boolean expanded) {
        this.behavior = bottomSheetBehavior;
        this.expanded = expanded;
    }
}
