/*
 * Adapts a WeakBitmapCache to the BitmapCache interface on the write side only. Bitmaps pass
 * through put with their byte size, and nothing is ever read back through this class.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Write-only cache: lookup always misses and trimMemory does nothing; put forwards each bitmap
 * with its allocation byte count.
 */
public final class EmptyBitmapCache implements BitmapCache {

    public final WeakBitmapCache delegate;

    public EmptyBitmapCache(WeakBitmapCache cache) {
        this.delegate = cache;
    }

    @Override
    public final void trimMemory(int level) {
    }

    @Override
    public final ImageCache.Entry lookup(ImageCache.Key key) {
        // Any hit must come from the delegate by another path, since this method never consults
        // it.
        return null;
    }

    @Override
    public final void put(ImageCache.Key key, Bitmap bitmap, Map<String, ?> extras) {
        int size = Bitmaps.allocationByteCount(bitmap);
        this.delegate.set(key, bitmap, extras, size);
    }
}
