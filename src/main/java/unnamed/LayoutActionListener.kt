/*
 * Defers an action until the view is attached and laid out, then runs it once.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs the action once, at the first layout of the view after which it is attached and laid out.
 */
class LayoutActionListener(
    private val view: View,
    private val action: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.isAttachedToWindow && view.isLaidOut) {
            // Removed before the action runs, so a layout the action causes cannot run it again.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    }
}
