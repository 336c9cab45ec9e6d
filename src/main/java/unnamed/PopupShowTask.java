/*
 * Shows the holder's popup window at the top edge, stretched horizontally, then reveals its
 * content either with a fade-in or at once. The running animator is kept on the holder so a later
 * run can cancel it, and it clears itself when the fade ends.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

public final class PopupShowTask implements Runnable {
  public final PopupHolder owner;

  public PopupShowTask(PopupHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    PopupHolder popup = owner;
    popup.popupWindow.showAtLocation(popup.contentView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
    // Cancel any existing animation
    if (popup.animator != null) popup.animator.cancel();

    // Fade in only when enabled and the parent has been laid out
    boolean animate = popup.animateEnabled && popup.parent != null && ViewCompat.impl.isLaidOut(popup.parent);
    if (animate) {
      // Starts from transparent so that animating alpha to 1 is seen as a fade.
      popup.contentView.setAlpha(0f);
      ViewAnimator animator = ViewCompat.animate(popup.contentView);
      animator.alpha(1f);
      popup.animator = animator;
      popup.animator.setListener(new AnimatorListener() {
        @Override
        public final void onAnimationStart() {
          owner.contentView.setVisibility(View.VISIBLE);
        }
        @Override
        public final void onAnimationEnd() {
          owner.contentView.setAlpha(1f);
          // Detaches and drops the animator so the next run does not cancel a finished one.
          owner.animator.setListener(null);
          owner.animator = null;
        }
      });
    } else {
      popup.contentView.setAlpha(1f);
      popup.contentView.setVisibility(View.VISIBLE);
    }
  }
}
