/*
 * Wraps another Provider and converts its result on each get(). Kind 0 casts the result to a Map
 * and returns a MapProvider; any other kind casts it to a Context and returns a ContextProvider.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public final class IndexedProvider implements Provider {

    public final int kind;
    public final Provider provider;

    public IndexedProvider(Provider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                Map map;
                map = (Map) provider.get();
                return new MapProvider(map);
            default:
                Context context;
                context = (Context) provider.get();
                return new ContextProvider(context);
        }
    }
}
