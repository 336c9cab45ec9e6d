/*
 * A Kotlin one-argument function object with one shared INSTANCE that maps an AppComponent to its
 * toaster.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ToasterGetter extends Lambda implements Function1 {
   /**
    * Arity 1 matches Function1, the interface it implements.
    */
   public static final ToasterGetter INSTANCE = new ToasterGetter(1);

   @Override
   public final Object invoke(Object o) {
      // The argument must be an AppComponent, or a ClassCastException is thrown.
      return ((AppComponent) o).toaster();
   }

   public ToasterGetter(int arity) {
      super(arity);
   }
}
