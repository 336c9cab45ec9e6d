/*
 * Source that exposes a timestamp, a Snapshot and registration of MapCache listeners.
 */
package unnamed;

public interface TrackerSource {
    long getTimestamp();

    Snapshot getSnapshot();

    void addListener(MapCache.Listener listener);
}
