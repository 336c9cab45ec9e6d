package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorrania.multipassme.services.FloatingViewController;

/**
 * A click listener serving several screens; kind picks the action and the type target is cast to.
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
                Intent intent = new Intent().setClassName(context, "com.dorrania.multipassme.ui.start.StartActivity");
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
    }
}
