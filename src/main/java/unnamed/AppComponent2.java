/*
 * Builds the application's dependency graph from an Android Context. Builder.build checks that
 * context is set, then creates each factory and provider and stores the shared ones in the
 * component's public fields. The context holder, executor provider, service provider and network
 * client provider are each created once in build and then passed into several later factories, so
 * the request handler, sync, work and order repository factories all receive the same instances.
 * Fields are read back within build after they are written, so the order of the assignments
 * matters.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class AppComponent2 extends ComponentBase {
    public ContextFactory contextHolder;
    public Provider<Executor> executor;
    public Provider<OrderRepository> orderRepositoryProvider;
    public Provider serviceProvider;
    public Provider<NetworkClient> networkClientProvider;

    public static final class Builder {
        public Context context;

        public final AppComponent2 build() {
            final Context context = this.context;
            // Without a context no graph is built, and the exception message reads
            // "android.content.Context must be set".
            if (context == null) {
                final StringBuilder sb = new StringBuilder();
                sb.append(Context.class.getCanonicalName());
                sb.append(" must be set");
                throw new IllegalStateException(sb.toString());
            }
            final AppComponent2 appComponent2 = new AppComponent2();
            appComponent2.executor = SingletonProvider.of(ExecutorModule.Holder.INSTANCE);
            final ContextFactory contextHolder = new ContextFactory<>(context);
            appComponent2.contextHolder = contextHolder;
            final MainExecutorModule mainExecutorModule = MainExecutorModule.Holder.INSTANCE;
            final ServiceExecutorModule serviceExecutor2Module = ServiceExecutorModule.Holder.INSTANCE;
            final ServiceContextFactory serviceContextFactory = new ServiceContextFactory(contextHolder);
            appComponent2.serviceProvider = SingletonProvider.of(new ServiceFactory(contextHolder, serviceContextFactory));
            final ContextFactory contextHolder2 = appComponent2.contextHolder;
            final NetworkConfigFactory networkConfigFactory = new NetworkConfigFactory(contextHolder2);
            final ConfigValueFactory configValueFactory = new ConfigValueFactory(contextHolder2, 1);
            // The same networkClient provider object goes to the request handler, order
            // repository, sync and work factories, several of them more than once.
            final Provider networkClient = SingletonProvider.of(new NetworkClientFactory(networkConfigFactory, configValueFactory));
            appComponent2.networkClientProvider = networkClient;
            final RequestHandlerFactory requestHandlerFactory = new RequestHandlerFactory(contextHolder2, networkClient, new ConfigValueFactory(mainExecutorModule, 0));
            final Provider<Executor> executor = appComponent2.executor;
            final Provider serviceProvider = appComponent2.serviceProvider;
            appComponent2.orderRepositoryProvider = SingletonProvider.of(new OrderRepositoryFactory(mainExecutorModule, serviceExecutor2Module, new OrderRepositoryFactory(executor, serviceProvider, requestHandlerFactory, networkClient, networkClient, 1), new SyncFactory(contextHolder2, serviceProvider, networkClient, requestHandlerFactory, executor, networkClient, networkClient), new WorkFactory(executor, networkClient, requestHandlerFactory, networkClient), 0));
            return appComponent2;
        }
    }
}
