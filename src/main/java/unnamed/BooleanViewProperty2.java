/*
 * View property whose value is read from and written to ViewCompat.Impl's tag helpers as a
 * Boolean, with changes judged by truth value only.
 */
package unnamed;

import android.view.View;

public final class BooleanViewProperty2 extends ViewCompat.ViewProperty {
    public BooleanViewProperty2(int frameworkId, Class type, int frameworkMinApi, int appMinApi) {
        super(frameworkId, type, frameworkMinApi, appMinApi);
    }

    @Override
    public final Object get(View view) {
        return ViewCompat.Impl.getTagValue(view);
    }

    @Override
    public final void set(View view, Object value) {
        ViewCompat.Impl.setTagValue(view, (Boolean) value);
    }

    @Override
    public final boolean valuesDiffer(Object oldValue, Object newValue) {
        Boolean first = (Boolean) oldValue;
        Boolean second = (Boolean) newValue;
        // Null and false count as equal, so a change from null to false is not a difference; only
        // a switch between true and not-true is.
        return !((first != null && first.booleanValue() ? 1 : 0) == (second != null && second.booleanValue() ? 1 : 0));
    }
}
