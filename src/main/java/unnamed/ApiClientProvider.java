package unnamed;

import android.content.Context;

public final class ApiClientProvider implements Provider2 {
  public final ServiceBuilder builder;
  public final Context context;

  public ApiClientProvider(ServiceBuilder serviceBuilder, Context context2) {
    this.builder = serviceBuilder;
    this.context = context2;
  }

  @Override
  public final Object get() {
    ServiceBuilder serviceBuilder = this.builder;
    return new ProvidedService(this.context, serviceBuilder.getBaseUrl(), (ConverterFactory) serviceBuilder.container.get(ConverterFactory.class));
  }
}
