/*
 * Handles results from several streams through one Consumer, where the kind code picks how target
 * and event are cast and which view model reacts. Kind 0 is a periodic check on the location
 * service. Kinds 1 to 5 forward a response or an error. Any other kind paces how queued order
 * suggestions are shown.
 */
package unnamed;

import android.os.Handler;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.TariffViewModel;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Timed;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;

public final class ResultConsumer implements Consumer {
  public final int kind;
  public final Object target;

  public ResultConsumer(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void accept(Object event) {
    switch (kind) {
      case 0: {
        LocationServiceMonitor target = (LocationServiceMonitor) this.target;
        Long timeElapsed = (Long) event;
        // Boolean.FALSE.equals keeps a null service state from counting as stopped; stopReported
        // limits the report to one.
        if (Boolean.FALSE.equals(AppState.locationServiceRunning) && !target.stopReported
            && !target.paused && !LocationServiceMonitor.stopExpected) {
          String message = String.format("LocationService is stopped (%s)", target.describeState());
          Timber.e(message);
          target.errorReporter.recordException(new Exception(message));
          target.stopReported = true;
        }
        if (!target.paused) {
          target.settings.lastTickTime.setValue(System.currentTimeMillis());
        }
        // Проверяем на несогласованность в prefs и local screenOffTime
        long screenOffTime = target.settings.screenOffTime.getValue();
        // Every mismatch is logged, but only the first is sent to the error reporter.
        if (screenOffTime != target.screenOffTime) {
          String message = String.format("screenOffTime inconsistency: local %s, prefs %s",
              DateFormatter.formatFullDate(target.screenOffTime), DateFormatter.formatFullDate(screenOffTime));
          Timber.e(message);
          if (!target.inconsistencyReported) {
            target.errorReporter.recordException(new Exception(message));
            target.inconsistencyReported = true;
          }
        }
        break;
      }
      case 1: {
        ((TariffViewModel) this.target).onHitchhikerOrderResponse((ApiResponse) event);
        break;
      }
      case 2: {
        ((MyOrdersViewModel) this.target).onMyOrdersError((Throwable) event);
        break;
      }
      case 3: {
        InspectionViewModel target = (InspectionViewModel) this.target;
        Throwable error = (Throwable) event;
        Timber.e("requestInspection failed: %s", error.toString());
        target.state = InspectionViewModel.Status.ERROR;
        target.updateState();
        break;
      }
      case 4: {
        ProgressViewModel target = (RegistrationViewModel) this.target;
        Throwable error = (Throwable) event;
        target.stopLoading();
        Timber.w("regConfirm failed: %s", error.toString());
        // The network error message is published only after loading has been stopped.
        target.errorMessage.set(new Event<>(R.string.network_error));
        break;
      }
      case 5: {
        ((Function1) target).invoke(event);
        break;
      }
      default: {
        SuggestionViewModel target = (SuggestionViewModel) this.target;
        Timed timed = (Timed) event;
        target.delayTicks.addAndGet(1L);
        // Because of short-circuiting, firstShown can only flip once an order is waiting. After
        // that, each further order waits until 10 ticks have passed since the last one was shown.
        if (target.pendingOrders.size() > 0
            && (target.firstShown.compareAndSet(false, true) || target.delayTicks.get() >= 10L)) {
          Timber.d("Show order notification id %s after delay %s, have %s in orders",
              target.pendingOrders.getFirst().id, target.delayTicks.get(), target.pendingOrders.size());
          target.orderLive.set(target.pendingOrders.pollFirst());
          // Resetting here makes the next order wait: it shows on the tenth tick, when the counter
          // reaches 10.
          target.delayTicks.set(0L);
          target.onOrderShown();
        }
      }
    }
  }
}
