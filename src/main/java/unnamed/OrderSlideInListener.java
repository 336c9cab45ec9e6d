package unnamed;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dorrania.multipassme.ui.suggest.OrderSuggestActivity;

public final class OrderSlideInListener implements Animation.AnimationListener {
    public final OrderSuggestActivity activity;
    public final Order order;

    public OrderSlideInListener(OrderSuggestActivity orderSuggestActivity, Order order) {
        this.activity = orderSuggestActivity;
        this.order = order;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        OrderSuggestActivity orderSuggestActivity = this.activity;
        orderSuggestActivity.detailView.setOrder(this.order);
        orderSuggestActivity.detailView.enableButtons();
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) orderSuggestActivity.detailView.getHeight(), 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        orderSuggestActivity.detailView.startAnimation(translateAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
