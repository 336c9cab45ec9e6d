package unnamed;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Write-only cache: lookup always misses and trimMemory does nothing; put forwards each bitmap
 * with its allocation byte count.
 */
public final class BitmapCacheListener implements BitmapCache {

    public final WeakBitmapCache delegate;

    public BitmapCacheListener(WeakBitmapCache cache) {
        this.delegate = cache;
    }

    @Override
    public final void trimMemory(int minBytesNeeded) {
    }

    @Override
    public final ImageCache.Entry lookup(ImageCache.Key key) {
        return null;
    }

    @Override
    public final void put(ImageCache.Key key, Bitmap bitmap, Map<String, ?> map) {
        int size = Bitmaps.allocationByteCount(bitmap);
        this.delegate.set(key, bitmap, map, size);
    }
}
