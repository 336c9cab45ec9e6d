/*
 * A CacheFactory whose create gives a square pixel Size from the screen's larger side. equals and
 * hashCode compare by context, so two resolvers built on the same context count as the same.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplaySizeResolver implements CacheFactory {
    public final Context context;

    public DisplaySizeResolver(Context context) {
        this.context = context;
    }

    @Override
    public final Object create(Options options) {
        // Metrics are read on each create, so a later call sees the current display.
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // The larger screen side is used for both dimensions, so a 1080x2400 display gives a
        // 2400x2400 size in either orientation.
        int maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        // One dimension object serves as both width and height.
        SizeDimension.PixelCount dimension = new SizeDimension.PixelCount(maxSize);
        return new Size(dimension, dimension);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof DisplaySizeResolver) {
            DisplaySizeResolver resolver = (DisplaySizeResolver) other;
            // Equality depends only on the context, which keeps it consistent with hashCode.
            return Equality.equal(this.context, resolver.context);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.context.hashCode();
    }
}
