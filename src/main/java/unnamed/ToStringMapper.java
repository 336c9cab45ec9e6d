/*
 * Returns its argument unchanged, cast to String; a non-null argument of any other type throws
 * ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ToStringMapper extends Lambda implements Function1 {
   public static final ToStringMapper INSTANCE = new ToStringMapper(1);

   @Override
   public final Object invoke(Object o) {
      return (String) o;
   }

   public ToStringMapper(int arity) {
      super(arity);
   }
}
