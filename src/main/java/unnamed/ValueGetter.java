package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ValueGetter extends Lambda implements Function1 {
   public static final ValueGetter INSTANCE = new ValueGetter(1);

   @Override
   public final Object invoke(Object o) {
      // The argument must be an AppComponent, or a ClassCastException is thrown.
      return ((AppComponent) o).toaster();
   }

   public ValueGetter(int arity) {
      super(arity);
   }
}
