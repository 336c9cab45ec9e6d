/*
 * Holds the last toast so that show can cancel it; toast is null only before the first call, and
 * each new toast comes from ExtensionsKt.makeToast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts, one at a time: a new one cancels the one still showing.
 */
public final class Toaster {
    public final Context context;
    public Toast toast;

    public Toaster(Context context) {
        this.context = context;
    }

    public final void show(int messageRes, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = ExtensionsKt.makeToast(context, messageRes, duration);
        toast.show();
    }
}
