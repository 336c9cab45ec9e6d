/*
 * Observer shared by two pay-flow screens. kind picks which screen, and fragment is cast to match.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.pay.ExtraServicesFragment;
import com.dorrania.multipassme.ui.pay.PayViewModel;
import com.dorrania.multipassme.ui.pay.SignatureFragment;

/**
 * Kind 3: the extra-services screen's lists, the services in the fare and the types to add; 4: the
 * signature screen's distance and minutes.
 */
public final class FragmentStateObserver implements Observer<PayViewModel.PayViewState> {
    public final int kind;
    public final Object fragment;

    public FragmentStateObserver(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(PayViewModel.PayViewState state) {
        // Both screens read from the fare in bonusBalance, so nothing is shown until the first
        // fare arrives.
        if (state == null || state.bonusBalance == null) {
            return;
        }
        // Any kind other than 3 is taken as the signature screen, so fragment must then be a
        // SignatureFragment.
        if (kind == 3) {
            ExtraServicesFragment screen = (ExtraServicesFragment) fragment;
            screen.extraAdapter.submitList(state.bonusBalance.getExtraServices());
            // The added services come from the fare, while the types to add come from the state
            // itself.
            screen.typeAdapter.submitList(state.extraServices);
        } else {
            SignatureFragment screen = (SignatureFragment) fragment;
            screen.distanceText.setText(screen.getString(R.string.order_distance, state.bonusBalance.getDistKm()));
            screen.rideMinutesText.setText(screen.getString(R.string.minutes, state.bonusBalance.getRideMinutes()));
        }
    }
}
