package unnamed;

import android.location.Location;

import com.dorrania.multipassme.ui.main.MainViewModel;
import com.dorrania.multipassme.ui.pay.PayViewModel;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.Subject;

/**
 * One class serving two Rx interfaces: a predicate whose kind selects the test, and the pairing
 * of an order suggestion with a location.
 */
public final class DispatchFunction implements Predicate, BiFunction {

    public final int kind;

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object first, Object second) {
        // Returns the order unchanged; the location is ignored.
        Order order = (Order) first;
        Location location = (Location) second;
        Subject<Object> events = MainViewModel.events;
        return order;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public final boolean test(Object arg) {
        switch (kind) {
        default:
                StatePair statePair = (StatePair) arg;
                // Passes only when the pair's first value is one of the final order statuses.
                return PayViewModel.finalOrderStatuses.contains(statePair.messageType);
            case 8:
                Long tick = (Long) arg;
                Subject<Object> events = MainViewModel.events;
                // The tick value is ignored; files are sent while the driver is on line.
                return SettingsViewModel.isOnline();
        }
    }
}
