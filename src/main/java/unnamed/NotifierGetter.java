/*
 * Singleton function that takes an AppComponent and returns its toaster(); VnukovoFragment wraps
 * it in AppComponentProvider so the lookup happens lazily.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NotifierGetter extends Lambda implements Function1 {
  public static final NotifierGetter INSTANCE = new NotifierGetter(1);

  @Override
  public final Object invoke(Object o) {
    return ((AppComponent) o).toaster();
  }

  public NotifierGetter(int arity) {
    super(arity);
  }
}
