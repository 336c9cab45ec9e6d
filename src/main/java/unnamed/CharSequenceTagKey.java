/*
 * Tag key for CharSequence view tags: reads and writes go through ViewTags.impl, and changes are
 * detected by content with TextUtils.equals, so equal text in different objects counts as
 * unchanged.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class CharSequenceTagKey extends ViewTags.TagKey {
    @Override
    public final Object getTagValue(View view) {
        return ViewTags.impl.getTagValue(view);
    }

    @Override
    public final void setTagValue(View view, Object value) {
        ViewTags.impl.setTagValue(view, (CharSequence) value);
    }

    @Override
    public final boolean valuesDiffer(Object oldValue, Object newValue) {
        return !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
    }

    public CharSequenceTagKey(int key, Class type, int flags, int minSdk) {
        super(key, type, flags, minSdk);
    }
}
