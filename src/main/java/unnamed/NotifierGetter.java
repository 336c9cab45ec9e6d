package unnamed;

public final class NotifierGetter extends FunctionBase implements Function1 {
  public static final NotifierGetter INSTANCE = new NotifierGetter(1);

  @Override
  public final Object invoke(Object o) {
    // Casts its argument directly. A null argument fails with NullPointerException.
    return ((NotifierProvider) o).getNotifier();
  }

  public NotifierGetter(int i) {
    super(i);
  }
}
