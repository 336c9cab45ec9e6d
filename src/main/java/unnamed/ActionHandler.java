/*
 * Carries an integer kind and a target object for SortOrderSwitch's listener; both are fixed at
 * construction and only stored here.
 */
package unnamed;

import com.dorrania.multipassme.ui.views.SortOrderSwitch;

/**
 * The sort switch's listener on the main screen (kind 9): SortOrderSwitch hands the chosen order
 * to target, the main view model.
 */
public final class ActionHandler implements SortOrderSwitch.SortOrderListener {
    public final int kind;
    public final Object target;

    public ActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
