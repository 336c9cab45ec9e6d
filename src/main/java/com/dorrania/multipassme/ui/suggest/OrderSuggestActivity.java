package com.dorrania.multipassme.ui.suggest;

import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.views.OrderDetailView;


import unnamed.ActionListener;
import unnamed.AppComponent;
import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.CancelListener;
import unnamed.DispatchingClickListener;
import unnamed.ErrorObserver;
import timber.log.Timber;
import unnamed.OrderNotificationHandler;
import unnamed.OrderObserver;
import unnamed.Order;
import unnamed.SuggestionViewModel;
import unnamed.SoundPlayer;

/**
 * Shows one order suggestion, passed as JSON in the "order" extra.
 */
public class OrderSuggestActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public OrderNotificationHandler suggestManager;
    public AppSettings settings;
    public SoundPlayer factory;

    public final Handler handler = new Handler();

    public SuggestionViewModel viewModel;
    public OrderDetailView detailView;
    public Order pendingOrder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate");
        App.appComponent.inject(this);

        // The theme must be set before super.onCreate to apply to this activity's views.
        if (settings.isNightMode()) {
            setTheme(R.style.BaseTheme_NotificationNightTheme);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggest);

        // The parsed order is held in pendingOrder until onStart. A missing extra calls finish().
        String json = getIntent().getStringExtra("order");
        if (json != null) {
            Order order = AppConfig.json.fromJson(json, Order.class);
            pendingOrder = order;
        } else {
            finish();
        }

        viewModel = new ViewModelProvider(this).get(SuggestionViewModel.class);

        viewModel.init();

        // These observers are bound to this activity's lifecycle and stop delivering once it is
        // destroyed.
        viewModel.orderLive.observe(this, new OrderObserver(9, this));
        viewModel.errorLive.observe(this, new ErrorObserver(7, this));

        detailView = (OrderDetailView) findViewById(R.id.suggest_detail_view);
        detailView.setState(OrderDetailView.State.ORDER);
        detailView.setAcceptListener(new ActionListener(13, this));
        detailView.setCancelListener(new CancelListener(8, this));
        findViewById(R.id.suggest_background).setOnClickListener(new DispatchingClickListener(9, this));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Timber.d("onStart");

        Timber.d("setSuggestForeground %s", Boolean.TRUE);
        // suggestForeground is true only between onStart and onStop.
        suggestManager.suggestForeground = true;

        if (pendingOrder != null) {
            Timber.d("firstOrder: %s", pendingOrder);
            detailView.setOrder(pendingOrder);
            // It is cleared after the first display, so a later onStart only refreshes and does
            // not set the initial order again.
            pendingOrder = null;
            viewModel.refresh();
        }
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
        suggestManager.suggestForeground = false;
    }
}
