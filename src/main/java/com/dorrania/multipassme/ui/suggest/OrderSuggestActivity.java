/*
 * Shows an order suggestion over the app and lets the user accept or dismiss it. onCreate fetches
 * settings, message handler and sound player from the app component and picks the night theme
 * before super.onCreate. It parses the "order" extra from JSON into pendingOrder and wires the
 * view model: orders from orderLive slide in through showOrder, and an error of true finishes the
 * activity. onStart shows pendingOrder once and then refreshes the view model. onStart and onStop
 * set and clear the handler's suggestForeground flag, so the flag is true only between those two
 * calls.
 */
package com.dorrania.multipassme.ui.suggest;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.TranslateAnimation;

import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.views.OrderDetailView;


import unnamed.AppComponent;
import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.DispatchingClickListener;
import timber.log.Timber;
import unnamed.OrderNotificationHandler;
import unnamed.OrderSlideInListener;
import unnamed.Order;
import unnamed.SuggestionViewModel;
import unnamed.SoundPlayer;

public class OrderSuggestActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public OrderNotificationHandler messageHandler;
    public AppSettings settings;
    public SoundPlayer soundPlayer;

    public final Handler handler = new Handler();

    public SuggestionViewModel viewModel;
    public OrderDetailView detailView;
    /**
     * This holds the order from the intent until onStart displays it. It is then cleared, so a
     * later onStart after a stop neither shows it again nor refreshes.
     */
    public Order pendingOrder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate");
        AppComponent component = App.appComponent;
        settings = component.appSettings();
        messageHandler = component.messageHandlerProvider.get();
        soundPlayer = component.soundPlayer();

        if (settings.isNightMode()) {
            setTheme(R.style.BaseTheme_NotificationNightTheme);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggest);

        String json = getIntent().getStringExtra("order");
        if (json != null) {
            pendingOrder = AppConfig.json.fromJson(json, Order.class);
        } else {
            // finish only schedules closing, so the setup below still runs. With pendingOrder
            // null, onStart then shows nothing.
            finish();
        }

        viewModel = new ViewModelProvider(this).get(SuggestionViewModel.class);

        viewModel.init();

        // showOrder receives each order from orderLive; null values are ignored there.
        viewModel.orderLive.observe(this, this::showOrder);
        viewModel.errorLive.observe(this, error -> {
            if (Boolean.TRUE.equals(error)) {
                finish();
            }
        });

        detailView = findViewById(R.id.suggest_detail_view);
        detailView.setState(OrderDetailView.DetailState.ORDER);
        // Accept hands the order to the main screen, which takes it; close dismisses the suggestion.
        detailView.setAcceptListener(order -> {
            SuggestionViewModel.suggestions.onNext(order);
            finish();
        });
        detailView.setCancelListener(this::finish);
        findViewById(R.id.suggest_background).setOnClickListener(new DispatchingClickListener(9, this));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Timber.d("onStart");

        Timber.d("setSuggestForeground %s", Boolean.TRUE);
        messageHandler.suggestForeground = true;

        // The refresh runs only after the intent's order has been shown, so later orders arrive
        // through orderLive and showOrder.
        if (pendingOrder != null) {
            Timber.d("firstOrder: %s", pendingOrder);
            detailView.setOrder(pendingOrder);
            pendingOrder = null;
            viewModel.refresh();
        }
    }

    /** The next suggestion slides the current one out and itself in (OrderSlideInListener). */
    public final void showOrder(Order order) {
        if (order == null) {
            return;
        }
        // This moves the view straight down by its own height; for a 600 px tall view, Y goes from
        // 0 to 600 over 500 ms. If the view has not been laid out yet, its height is 0 and it does
        // not move.
        TranslateAnimation slideOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) detailView.getHeight());
        slideOut.setDuration(500);
        slideOut.setAnimationListener(new OrderSlideInListener(this, order));
        detailView.startAnimation(slideOut);
    }

    @Override
    public final void finish() {
        Timber.d("finish");
        super.finish();
    }

    @Override
    public final void onStop() {
        Timber.d("onStop");
        super.onStop();
        Timber.d("setSuggestForeground %s", Boolean.FALSE);
        // The flag is cleared after super.onStop, so it goes false each time the activity leaves
        // the foreground, including on finish.
        messageHandler.suggestForeground = false;
    }
}
