/*
 * Hosts the payment flow: it picks the first screen from the order's pay type, shows fragments by
 * replacing the content view, and handles the back button. On first creation it loads the current
 * order into the activity-scoped PayViewModel and publishes the initial state. It also subscribes
 * the view model to fare calculations and to order events. The initialized flag on the view model
 * stops this from running again when the activity is recreated. Screen changes follow from
 * observing stateStream, which the fragments and the dialog also watch.
 */
package com.dorrania.multipassme.ui.pay;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import unnamed.ActivityStateObserver;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.DispatchConsumer;
import unnamed.DispatchFunction;
import timber.log.Timber;
import unnamed.Event;
import unnamed.Order;
import unnamed.FareConsumer;
import unnamed.OrderEventFilter;
import unnamed.OrderStatusChange;
import unnamed.PayType;
import unnamed.StatusChangeTask;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class PayActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public PayViewModel viewModel;
    public Toast loadingToast;

    public FirebaseCrashlytics errorReporter;
    public AppSettings settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        errorReporter = App.appComponent.errorReporter();
        settings = App.appComponent.appSettings();

        // The theme has to be set before super.onCreate, or the night style would not apply to the
        // views created from it.
        if (settings.isNightMode()) {
            setTheme(R.style.NightTheme);
        }
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(PayViewModel.class);
        // Injection runs on every onCreate, including when the view model survived a configuration
        // change.
        App.appComponent.inject(viewModel);

        if (!viewModel.initialized) {
            viewModel.initialized = true;
            Timber.d("init");
            viewModel.currentOrder = viewModel.fareCalculator.getCurrentOrder();
            // Without an order the view model records the error and finishes; finish sets
            // stateStream directly, so it works even though bonusBalance is not known yet.
            if (viewModel.currentOrder == null) {
                Timber.e("currentOrder is null");
                viewModel.errorReporter.recordException(new Exception("currentOrder is null"));
                viewModel.finish();
            } else {
                viewModel.extraServices = viewModel.fareCalculator.additionalCharges;
                viewModel.payType = viewModel.currentOrder.payType;
                // Corporate orders open on the signature screen, and every other pay type opens on
                // the pay screen.
                viewModel.screenState =
                        new Event<>(viewModel.currentOrder.payType == PayType.CORPORATE ?
                                R.id.screen_signature : R.id.screen_pay);
                viewModel.publishState();

                // Fare results are delivered on the main thread; both subscriptions go into the
                // view model's disposables.
                viewModel.disposables.add(viewModel.fareCalculator.calculationSource
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FareConsumer(viewModel, 0)));

                // Order events must pass both filters before the view model's consumer sees them.
                viewModel.disposables.add(viewModel.messageHandler.stateSubject
                        .filter(new DispatchFunction(10))
                        .filter(new OrderEventFilter(16, viewModel))
                        .subscribe(new DispatchConsumer(2, viewModel)));
            }
        }

        viewModel.stateStream.observe(this, new ActivityStateObserver(5, this));
    }

    public final void showFragment(Fragment fragment, String tag) {
        Timber.d("showFragment: %s", tag);
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Replaces whatever fragment fills the activity's content view, without adding the
            // change to the back stack.
            transaction.replace(android.R.id.content, fragment);
            transaction.commit();
        } catch (IllegalStateException e) {
            Timber.e("showFragment failed: %s", e.toString());
            errorReporter.recordException(e);
        }
    }

    @Override
    public final void onBackPressed() {
        // On the services screen, back returns to the signature or pay screen, chosen by the same
        // pay type rule used at start, and the activity stays open.
        if (viewModel.screenState.getContent() == R.id.screen_services) {
            viewModel.screenState =
                    new Event<>(viewModel.currentOrder.payType == PayType.CORPORATE ?
                            R.id.screen_signature : R.id.screen_pay);
            viewModel.publishState();
        } else {
            if (!viewModel.isCompleted) {
                // While a QR token is set and the order is not completed, back is blocked and a
                // message is shown.
                if (viewModel.qrToken != null) {
                    viewModel.showMessage(R.string.complete_order_first);
                    return;
                } else {
                    Timber.d("sendTransporting");
                    // Leaving an unfinished order that has no QR token reports the order as
                    // TRANSPORTING on a new thread, and then the activity closes.
                    OrderStatusChange statusChange = new OrderStatusChange(0L, viewModel.currentOrder.id, Order.OrderStatus.TRANSPORTING,
                            viewModel.settings.getTaxingOn(), null, null, System.currentTimeMillis());
                    new Thread(new StatusChangeTask(viewModel, 19, statusChange)).start();
                }
            }
            super.onBackPressed();
        }
    }
}
