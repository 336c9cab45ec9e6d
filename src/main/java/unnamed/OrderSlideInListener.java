/*
 * Runs when an earlier animation ends. It loads the order into the activity's detail view, enables
 * its buttons and slides the view up into place.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dorrania.multipassme.ui.suggest.OrderSuggestActivity;

public final class OrderSlideInListener implements Animation.AnimationListener {
    public final OrderSuggestActivity activity;
    public final Order order;

    public OrderSlideInListener(OrderSuggestActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        OrderSuggestActivity activity = this.activity;
        activity.detailView.setOrder(this.order);
        activity.detailView.enableButtons();
        // Starts one view height below its final spot and ends at zero offset. For a 400 px tall
        // view, it moves 400 px up over 500 ms, and setFillAfter keeps the end position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) activity.detailView.getHeight(), 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        activity.detailView.startAnimation(translateAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
