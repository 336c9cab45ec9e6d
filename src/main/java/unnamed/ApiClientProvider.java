/*
 * Builds a new ProvidedService on every get call from the stored context, the app's base URL and
 * the ConverterFactory that the app's container returns for that class.
 */
package unnamed;

import android.content.Context;
import com.google.firebase.FirebaseApp;

public final class ApiClientProvider implements Provider2 {
  public final FirebaseApp app;
  public final Context context;

  public ApiClientProvider(FirebaseApp app, Context context) {
    this.app = app;
    this.context = context;
  }

  @Override
  public final Object get() {
    FirebaseApp app = this.app;
    return new ProvidedService(this.context, app.getBaseUrl(), (ConverterFactory) app.container.get(ConverterFactory.class));
  }
}
