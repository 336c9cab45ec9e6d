/*
 * Defers the lookup of App.appComponent until invoke runs and then applies the stored getter to
 * it, so the component must be set by then.
 */
package unnamed;

import com.dorrania.multipassme.App;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AppComponentProvider extends Lambda implements Function0 {
  public final Function1 getter;

  public AppComponentProvider(Function1 getter) {
    super(0);
    this.getter = getter;
  }

  @Override
  public final Object invoke() {
    AppComponent appComponent = App.appComponent;
    return this.getter.invoke(appComponent);
  }
}
