package unnamed;

import androidx.appcompat.widget.ContentFrameLayout;

/**
 * Attach-listener role bound to one PopupHolder given at construction.
 */
public final class FrameLayoutAdapter implements ContentFrameLayout.OnAttachListener {
   public final PopupHolder host;

   public FrameLayoutAdapter(PopupHolder host) {
      this.host = host;
   }
}
