package unnamed;

import com.dorrania.multipassme.App;

/**
 * Reads App.appComponent only when invoked, so it must be set before the lazy value is first used.
 */
public final class AppInstanceProvider extends Lambda implements Function0 {
   public final Function1 getter;

   public AppInstanceProvider(ValueGetter getter) {
      super(0);
      this.getter = getter;
   }

   @Override
   public final Object invoke() {
      AppComponent builder = App.appComponent;
      return this.getter.invoke(builder);
   }
}
