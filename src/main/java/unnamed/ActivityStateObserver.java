/*
 * Handles the screen, message and finish events of each PayViewState in that order, so a toast
 * from the same state appears before the activity finishes. A null state does nothing. Each event
 * is acted on only when getContentIfNotHandled returns non-null.
 */
package unnamed;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.pay.ExtraServicesFragment;
import com.dorrania.multipassme.ui.pay.PayActivity;
import com.dorrania.multipassme.ui.pay.PayFragment;
import com.dorrania.multipassme.ui.pay.PayViewModel;
import com.dorrania.multipassme.ui.pay.SignatureFragment;

/**
 * Kind 5: PayActivity follows the pay state: a new screen id shows its fragment, a message is
 * toasted, and the finish state closes the activity.
 */
public final class ActivityStateObserver implements Observer<PayViewModel.PayViewState> {
    public final int kind;
    public final PayActivity activity;

    public ActivityStateObserver(int kind, PayActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onChanged(PayViewModel.PayViewState state) {
        if (state == null) {
            return;
        }
        Integer screen = state.screenState.getContentIfNotHandled();
        // screen_signature and screen_services get their own fragments; every other id, including
        // unknown ones, shows PayFragment.
        if (screen != null) {
            if (screen == R.id.screen_signature) {
                activity.showFragment(new SignatureFragment(), "SignatureFragment");
            } else if (screen == R.id.screen_services) {
                activity.showFragment(new ExtraServicesFragment(), "ExtraServicesFragment");
            } else {
                activity.showFragment(new PayFragment(), "PayFragment");
            }
        }
        Integer message = state.messageState.getContentIfNotHandled();
        if (message != null) {
            ExtensionsKt.makeToast(activity, message, Toast.LENGTH_LONG).show();
        }
        // Only whether the finish content is non-null matters; its value is ignored.
        if (state.finishState.getContentIfNotHandled() != null) {
            activity.finish();
        }
    }
}
