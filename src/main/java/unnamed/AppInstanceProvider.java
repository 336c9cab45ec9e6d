package unnamed;

import com.dorrania.multipassme.App;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Reads App.appComponent only when invoked, so it must be set before the lazy value is first used.
 * With no getter it gives the app instance itself.
 */
public final class AppInstanceProvider extends Lambda implements Function0 {
   public static final AppInstanceProvider INSTANCE = new AppInstanceProvider(null);

   public final Function1 getter;

   public AppInstanceProvider(ToasterGetter getter) {
      super(0);
      this.getter = getter;
   }

   @Override
   public final Object invoke() {
      AppComponent component = App.appComponent;
      if (getter == null) {
         // Requires App.appComponent to be set; when it is null this throws NullPointerException.
         return component.appInstance();
      }
      return this.getter.invoke(component);
   }
}
