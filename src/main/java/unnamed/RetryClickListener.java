/*
 * One listener class serves unrelated buttons: each kind casts target to its own type and acts
 * once, and a kind that is not listed does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.services.FloatingViewController;
import com.dorrania.multipassme.ui.main.HiddenOrdersFragment;
import com.dorrania.multipassme.ui.start.StartActivity;
import com.dorrania.multipassme.ui.pay.PayViewModel;
import com.simplify.ink.InkView;

/**
 * A click listener serving several screens; kind picks the action and the type target is cast to.
 * The screens' kinds reach their view models through the screen's activity: 4 is the pay screen's
 * pay button, 5 the signature screen's clear button, 11 the Vnukovo screen's leave-queue button.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RetryClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // the floating bubble: bring the app to the front
                Context context = ((FloatingViewController) target).context;
                Intent intent = new Intent(context, StartActivity.class);
                // NEW_TASK is needed when the context is not an activity; with the flag, the start
                // works from any context.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            case 2:
                // the available orders' scroll-to-top button
                ((HiddenOrdersFragment) target).ordersList.smoothScrollToPosition(0);
                return;
            case 4:
                // The provider is scoped to the activity, so it returns the pay view model the pay
                // screen shares, made with the default factory.
                new ViewModelProvider(((Fragment) target).requireActivity()).get(PayViewModel.class).onPayClick();
                return;
            // The signature pad is found by id in this fragment's view and cleared.
            case 5:
                ((InkView) ((Fragment) target).requireView().findViewById(R.id.ink_signature)).clear();
                return;
            // Unlike kind 4, the provider gets the app's factory; the second argument labels the
            // leave request.
            case 11:
                new ViewModelProvider(((Fragment) target).requireActivity(), App.appComponent.viewModelFactory())
                        .get(VnukovoViewModel.class).makeNetworkRequest(QueueAction.LEAVE, "leaveVnukovoQueue");
                return;
        }
    }
}
