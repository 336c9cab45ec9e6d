package unnamed;

import com.dorrania.multipassme.ui.pay.PayViewModel;

import kotlin.jvm.functions.Function1;

/**
 * Maps a pay view state to a ready pay state model, or to null if there is no state.
 */
public final class PayStateMapper implements Function1<Object, Object> {
    @Override
    public final Object invoke(Object value) {
        PayViewModel.PayViewState state = (PayViewModel.PayViewState) value;
        // A null state maps to null; otherwise the status is always READY.
        return state == null ? null : new PayStateModel(PayStatus.READY, state.currentOrder, state.bonusBalance);
    }
}
