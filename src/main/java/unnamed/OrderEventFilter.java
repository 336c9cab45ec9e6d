package unnamed;

import com.dorrania.multipassme.ui.pay.PayViewModel;

import io.reactivex.functions.Predicate;

/**
 * Kind 16: passes a pushed order event only for the order being paid.
 */
public final class OrderEventFilter implements Predicate<StatePair> {
    public final int kind;
    public final PayViewModel viewModel;

    public OrderEventFilter(int kind, PayViewModel viewModel) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public boolean test(StatePair event) {
        return event.order != null && viewModel.currentOrder != null && event.order.id == viewModel.currentOrder.id;
    }
}
