/*
 * Exposes a boolean view property through ViewTags.FlagAccess, reading and writing it on a view,
 * and compares values so that null counts as false.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

public final class BooleanViewProperty extends ViewTags.ViewProperty {
    public BooleanViewProperty(int frameworkId, @SuppressWarnings("rawtypes") Class type, int frameworkMinApi, int appMinApi) {
        super(frameworkId, type, frameworkMinApi, appMinApi);
    }

    @Override
    public Object getValue(@NonNull View view) {
        return ViewTags.FlagAccess.read(view);
    }

    @Override
    public void setValue(@NonNull View view, Object value) {
        ViewTags.FlagAccess.write(view, (Boolean) value);
    }

    @Override
    public boolean valuesDiffer(Object oldValue, Object newValue) {
        // Null and false are treated alike, so null followed by false reports no change, while
        // null followed by true does.
        boolean o = oldValue != null && (Boolean) oldValue;
        boolean n = newValue != null && (Boolean) newValue;
        return !(o == n);
    }
}
