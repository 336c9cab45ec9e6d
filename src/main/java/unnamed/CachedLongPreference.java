/*
 * Keeps one long preference cached in memory: getValue reads SharedPreferences only while nothing
 * is cached, and setValue writes through and refreshes the cache.
 */
package unnamed;

import android.content.SharedPreferences;

public final class CachedLongPreference {
  public final SharedPreferences prefs;
  public final String key;
  public final long defaultValue;
  /**
   * Null until the first read or write; volatile, so a value cached on one thread is seen by reads
   * on another.
   */
  public volatile Long cachedValue;

  public CachedLongPreference(SharedPreferences prefs, String key, long defaultValue) {
    this.prefs = prefs;
    this.key = key;
    this.defaultValue = defaultValue;
  }

  public final Long getValue() {
    if (cachedValue != null) {
      return cachedValue;
    } else {
      long value = prefs.getLong(key, defaultValue);
      cachedValue = value;
      return value;
    }
  }

  public final void setValue(long value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong(key, value);
    editor.apply();
    cachedValue = value;
  }
}
