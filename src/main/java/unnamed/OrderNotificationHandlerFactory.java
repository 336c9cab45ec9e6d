/*
 * Builds OrderNotificationHandler instances from seven injected providers. Every get call asks
 * each provider for a value and passes all seven to a new handler.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class OrderNotificationHandlerFactory implements Provider<OrderNotificationHandler> {

  /**
   * Each dependency is held as a Provider and not as an instance, so every get call resolves it
   * again. Whether that yields a shared or fresh object depends on how the provider is scoped.
   */
  public final Provider<AppDao> appDaoProvider;
  public final Provider<FareCalculator> fareCalculatorProvider;
  public final Provider<Context> contextProvider;
  public final Provider<Router> eventBusProvider;
  public final Provider<OrdersProcessor> ordersProcessorProvider;
  public final Provider<AppSettings> appSettingsProvider;
  public final Provider<SoundPlayer> soundPlayerProvider;

  public final OrderNotificationHandler get() {
    // Providers are queried in constructor-argument order, and the results are passed positionally
    // in that same order.
    AppDao appDao = this.appDaoProvider.get();
    FareCalculator fareCalculator = this.fareCalculatorProvider.get();
    Context context = this.contextProvider.get();
    Router eventBus = this.eventBusProvider.get();
    OrdersProcessor ordersProcessor = this.ordersProcessorProvider.get();
    AppSettings appSettings = this.appSettingsProvider.get();
    SoundPlayer soundPlayer = this.soundPlayerProvider.get();
    return new OrderNotificationHandler(appDao, fareCalculator, context, eventBus, ordersProcessor, appSettings, soundPlayer);
  }

  /**
   * Only stores the providers. Nothing is resolved until get is called.
   */
  public OrderNotificationHandlerFactory(Provider<AppDao> appDaoProvider, Provider<FareCalculator> fareCalculatorProvider, Provider<Context> contextProvider, Provider<Router> eventBusProvider, Provider<OrdersProcessor> ordersProcessorProvider, Provider<AppSettings> appSettingsProvider, Provider<SoundPlayer> soundPlayerProvider) {
    this.appDaoProvider = appDaoProvider;
    this.fareCalculatorProvider = fareCalculatorProvider;
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
    this.ordersProcessorProvider = ordersProcessorProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.soundPlayerProvider = soundPlayerProvider;
  }
}
