/*
 * Forwards show and cancel to a wrapped platform toast. It also swaps a view's context by
 * reflection, so that, given a SafeToastContext, the toast's view reaches its window manager
 * through that context.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * A toast for Android 7.1 (API 25), where showing a toast whose window token is already gone
 * throws BadTokenException: the wrapped toast's view is given a SafeToastContext, whose window
 * manager drops that exception.
 */
public final class SafeToast extends Toast {
    public final Toast toast;

    public SafeToast(Context context, Toast toast) {
        super(context);
        this.toast = toast;
    }

    @Override
    public final void show() {
        toast.show();
    }

    @Override
    public final void cancel() {
        toast.cancel();
    }

    /** Puts the context into the toast's view, so that the view adds itself through it. */
    public static void setContext(View view, Context context) {
        try {
            // Writes View's private mContext field; when reflection fails, the error is only
            // logged and the view keeps its old context.
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (ReflectiveOperationException e) {
            Timber.w("SafeToast.setContext: %s", e.toString());
        }
    }
}
