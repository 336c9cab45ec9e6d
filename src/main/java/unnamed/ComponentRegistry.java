/*
 * Holds ordered lists of interceptors, mappers, keyers, fetchers and decoders, where each mapper,
 * keyer and fetcher is paired with the Class it applies to. A registry stores the lists it is
 * given. Builder copies an existing registry's lists into mutable ArrayLists so that entries can
 * be appended to them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ComponentRegistry {
    public final List<Interceptor> interceptors;
    public final List<Pair<Mapper<? extends Object, ? extends Object>, Class<? extends Object>>> mappers;
    public final List<Pair<Keyer<? extends Object>, Class<? extends Object>>> keyers;
    public final List<Pair<AsyncSource.Factory<? extends Object>, Class<? extends Object>>> fetchers;
    public final List<Decoder.Factory> decoders;

    /**
     * Every list starts from the same Defaults.INSTANCE value.
     */
    public ComponentRegistry() {
        this(Defaults.INSTANCE, Defaults.INSTANCE, Defaults.INSTANCE, Defaults.INSTANCE, Defaults.INSTANCE);
    }

    public ComponentRegistry(List<? extends Interceptor> interceptors, List<? extends Pair<? extends Mapper<? extends Object, ? extends Object>, ? extends Class<? extends Object>>> mappers, List<? extends Pair<? extends Keyer<? extends Object>, ? extends Class<? extends Object>>> keyers, List<? extends Pair<? extends AsyncSource.Factory<? extends Object>, ? extends Class<? extends Object>>> fetchers, List<? extends Decoder.Factory> decoders) {
        // The casts only drop the wildcard bounds. The lists are stored by reference, not copied,
        // so later changes to a passed-in list show through this registry.
        this.interceptors = (List<Interceptor>) interceptors;
        this.mappers = (List<Pair<Mapper<? extends Object, ? extends Object>, Class<? extends Object>>>) (List) mappers;
        this.keyers = (List<Pair<Keyer<? extends Object>, Class<? extends Object>>>) (List) keyers;
        this.fetchers = (List<Pair<AsyncSource.Factory<? extends Object>, Class<? extends Object>>>) (List) fetchers;
        this.decoders = (List<Decoder.Factory>) decoders;
    }

    public static final class Builder {
        public final ArrayList interceptors;
        public final ArrayList mappers;
        public final ArrayList keyers;
        public final ArrayList fetchers;
        public final ArrayList decoders;

        /**
         * Each list is copied, so adding entries through the builder leaves the source registry
         * unchanged.
         */
        public Builder(ComponentRegistry registry) {
            interceptors = new ArrayList(registry.interceptors);
            mappers = new ArrayList(registry.mappers);
            keyers = new ArrayList(registry.keyers);
            fetchers = new ArrayList(registry.fetchers);
            decoders = new ArrayList(registry.decoders);
        }

        /**
         * Appends a (mapper, type) pair after any existing entries; addFetcher works the same way
         * on the fetcher list.
         */
        public final void addMapper(Mapper mapper, Class type) {
            mappers.add(new Pair(mapper, type));
        }

        public final void addFetcher(AsyncSource.Factory fetcher, Class type) {
            fetchers.add(new Pair(fetcher, type));
        }
    }
}
