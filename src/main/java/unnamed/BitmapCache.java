/*
 * Image cache contract: look up by key, store bitmaps with extras, and trim by level.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Map;

public interface BitmapCache {
   ImageCache.Entry lookup(ImageCache.Key key);
   void put(ImageCache.Key key, Bitmap bitmap, Map<String,?> extras);
   void trimMemory(int level);
}
