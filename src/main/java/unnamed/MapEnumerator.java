package unnamed;

import java.util.Enumeration;
import java.util.HashMap;

/**
 * Enumerates four new, empty HashMaps: hasMoreElements is true while index is below four, and each
 * nextElement increments it.
 */
public final class MapEnumerator implements Enumeration {
    public int index;

    @Override
    public final boolean hasMoreElements() {
        return index < 4;
    }

    @Override
    public final Object nextElement() {
        index = index + 1;
        return new HashMap<>();
    }
}
