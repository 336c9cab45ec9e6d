package unnamed;

public final class ViewModelFactoryProvider extends FunctionBase implements Function0 {
  public final androidx.fragment.app.k fragment;

  public ViewModelFactoryProvider(androidx.fragment.app.k kVar) {
    super(0);
    this.fragment = kVar;
  }

  @Override
  public final Object invoke() {
    // Runs on each call, not once at construction.
    return this.fragment.V().n();
  }
}
