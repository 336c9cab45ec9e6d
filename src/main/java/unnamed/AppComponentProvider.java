package unnamed;

import com.dorrania.multipassme.App;

public final class AppComponentProvider extends FunctionBase implements Function0 {
  public final Function1 function;

  public AppComponentProvider(NotifierGetter notifierGetter) {
    super(0);
    this.function = notifierGetter;
  }

  @Override
  public final Object invoke() {
    // Reads App.appComponent at call time, so it must be set before the notifier is first used.
    AppComponent appComponent = App.appComponent;
    return this.function.invoke(appComponent == null ? null : appComponent);
  }
}
