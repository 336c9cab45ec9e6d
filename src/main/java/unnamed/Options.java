package unnamed;

public final class Options
        extends Extras {

    public Options() {
        // Starts from the empty defaults.
        this(Extras.Defaults.EMPTY);
    }

    public final <T> void put(Extras.Key<T> key, T t) {
        // An existing key's value is replaced.
        map.put(key, t);
    }

    public Options(Extras extras) {
        // The copy means later puts leave the source untouched.
        map.putAll(extras.map);
    }
}
