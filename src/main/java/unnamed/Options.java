/*
 * Mutable Extras that starts as a copy of another Extras' entries, or of the empty defaults, and
 * accepts typed puts.
 */
package unnamed;

public final class Options
        extends Extras {

    public Options() {
        this(Extras.Defaults.EMPTY);
    }

    public final <T> void put(Extras.Key<T> key, T value) {
        map.put(key, value);
    }

    public Options(Extras extras) {
        map.putAll(extras.map);
    }
}
