/*
 * Rx predicate with two modes chosen by kind, both reading the view model's current order. Kind 0
 * tests message types, and any other kind tests orders against the current order.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.dorrania.multipassme.ui.main.MainViewModel;

import io.reactivex.functions.Predicate;

public final class PredicateFilter
        implements Predicate {
    public final int kind;
    public final MainViewModel viewModel;

    public PredicateFilter(MainViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final boolean test(Object value) {
        // Order mode: the value must be an Order, or the cast throws.
        if (kind != 0) {
            Order order = (Order) value;
            LiveData currentOrder = viewModel.currentOrder;
            // passes only for the current order, when its status differs from the current one's
            if (currentOrder.getValue() != null && order.id == ((Order) currentOrder.getValue()).id
                    && order.status != ((Order) currentOrder.getValue()).status) {
                return true;
            }
            return false;
        } else {
            MessageType messageType = (MessageType) value;
            // Types in ANY_ORDER_TYPES always pass. Types in NO_ORDER_TYPES pass only while no
            // order is current, and all other types fail.
            if (MainViewModel.ANY_ORDER_TYPES.contains(messageType)
                    || MainViewModel.NO_ORDER_TYPES.contains(messageType) && viewModel.currentOrder.getValue() == null) {
                return true;
            }
            return false;
        }
    }
}
