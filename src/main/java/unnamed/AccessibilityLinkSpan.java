/*
 * A clickable text span that, when tapped, asks its host's accessibility node to perform a fixed
 * action.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityLinkSpan extends ClickableSpan {
    public final int spanId;
    public final AccessibilityNodeWrapper host;
    public final int action;

    public AccessibilityLinkSpan(int clickableSpanId, AccessibilityNodeWrapper host, int action) {
        this.spanId = clickableSpanId;
        this.host = host;
        this.action = action;
    }

    @Override
    public final void onClick(View widget) {
        Bundle arguments = new Bundle();
        // The span's id goes into the arguments so the node can tell which of its clickable spans
        // was activated.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.host.nodeInfo.performAction(this.action, arguments);
    }
}
