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

   @Override
   public final void onAttachedFromWindow() {
   }

   @Override
   public final void onDetachedFromWindow() {
      // A popup must not outlive the window it was shown over.
      host.dismissPopups();
   }
}
