package unnamed;

public final class ValueGetter extends Lambda implements Function1 {
   public static final ValueGetter INSTANCE = new ValueGetter(1);

   @Override
   public final Object invoke(Object o) {
      // The argument must be an AppComponentHolder, or a ClassCastException is thrown.
      return ((AppComponentHolder) o).permissionRequest();
   }

   public ValueGetter(int arity) {
      super(arity);
   }
}
