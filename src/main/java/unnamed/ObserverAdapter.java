/*
 * Pads an app bar below the status bar when registered as an insets listener. Registered as an
 * activity-result callback, it runs a stored action on a granted result, or it logs and shows a
 * long toast otherwise.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainActivity;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import timber.log.Timber;

/**
 * first and second hold captured values, and each interface method casts them to what it needs:
 * the drawer header's insets, or an activity result (a permission or a picture).
 */
public final class ObserverAdapter implements ActivityResultCallback<Object>, OnApplyWindowInsetsListener {

    public final int index;
    public final Object first;
    public final Object second;

    public ObserverAdapter(Object first, int index, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        MainActivity activity = (MainActivity) first;
        View appBar = (View) second;
        activity.getClass();
        // Only the top padding changes, becoming the status-bar inset plus 16dp. For example, a
        // 24px inset at density 2.0 gives 24 + 32 = 56px.
        appBar.setPadding(appBar.getPaddingLeft(), insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics()), appBar.getPaddingRight(), appBar.getPaddingBottom());
        // The insets are returned unchanged, so they continue to be passed on.
        return insets;
    }

    @Override
    public final void onActivityResult(Object status) {
        Runnable action = (Runnable) first;
        Toaster toaster = (Toaster) second;
        // The result is unboxed as a Boolean, so a null or non-Boolean result throws instead of
        // being treated as a refusal.
        if (((Boolean) status).booleanValue()) {
            action.run();
        } else {
            Timber.i("permission declined");
            toaster.show(R.string.error_permission_denied, Toast.LENGTH_LONG);
        }
    }
}
