/*
 * Map-backed factory whose get returns the stored map itself rather than wrapping each provider.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

public final class MapProviderFactory<K, V> extends AbstractMapFactory<K, V, Provider<V>> implements Provider2 {

  public static final class Builder<K, V> extends AbstractMapFactory.Builder<K, V, Provider<V>> {

    /**
     * Rejects a null provider with a NullPointerException before anything is stored under the
     * class key.
     */
    public final void put(Class key, Provider provider) {
      AbstractMap target = this.map;
      if (provider == null) throw new NullPointerException("provider");
      target.put(key, provider);
    }
  }

  public final Object get() {
    return this.map;
  }

  public MapProviderFactory(LinkedHashMap map) {
    super(map);
  }
}
