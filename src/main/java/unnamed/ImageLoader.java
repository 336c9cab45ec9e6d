/*
 * Declares an image loader's client, settings and components, and a Builder that gathers the
 * application context, a time source, an optional factory and a component store and wires them
 * into a RegistryClient. Each call to build makes fresh service providers from the builder itself,
 * each wrapped in a LazyValue.
 */
package unnamed;

import android.content.Context;

public interface ImageLoader
{
    ClientHandle createClient(ClientRequest apiKey);
    LoaderSettings getSettings();
    ComponentSet getComponents();

    public final class Builder
    {
        public final Context context;
        public final TimeSource timeSource;
        public LazyValue factory;
        public final ComponentStore store;

        /**
         * Each build makes fresh lazy service providers and a new ComponentSet. The store is
         * shared by every client built from this builder.
         */
        public final RegistryClient build()
        {
            Context appContext = context;
            TimeSource source = timeSource;
            MainServiceProvider mainProvider = new MainServiceProvider(this);
            LazyValue loadLibraryService = new LazyValue(mainProvider);
            SecondaryServiceProvider secondaryProvider = new SecondaryServiceProvider(this);
            LazyValue secondaryService = new LazyValue(secondaryProvider);
            LazyValue factoryValue = factory;
            // When no factory has been set, a lazy default factory is used.
            if(factoryValue == null)
                factoryValue = new LazyValue(DefaultFactoryProvider.INSTANCE);
            // A new ComponentSet per build, unlike the store, so components are not shared between
            // clients.
            ComponentSet components = new ComponentSet();
            ComponentStore componentStore = store;
            return new RegistryClient(appContext, source, loadLibraryService, secondaryService, factoryValue, components, componentStore);
        }

        public Builder(Context ctx){
            factory = null;
            store = new ComponentStore();
            // Only the application context is kept, so a passed-in activity is not retained.
            context = ctx.getApplicationContext();
            // The time source always starts as TimeSourceDefaults.DEFAULT and, being final, never
            // changes for this builder.
            timeSource = TimeSourceDefaults.DEFAULT;
        }
    }
}
