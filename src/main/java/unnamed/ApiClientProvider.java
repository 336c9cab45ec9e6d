package unnamed;

import android.content.Context;
import com.google.firebase.FirebaseApp;

public final class ApiClientProvider implements Provider2 {
  public final FirebaseApp builder;
  public final Context context;

  public ApiClientProvider(FirebaseApp serviceBuilder, Context context2) {
    this.builder = serviceBuilder;
    this.context = context2;
  }

  @Override
  public final Object get() {
    FirebaseApp serviceBuilder = this.builder;
    return new ProvidedService(this.context, serviceBuilder.getBaseUrl(), (ConverterFactory) serviceBuilder.container.get(ConverterFactory.class));
  }
}
