package unnamed;

import com.dorrania.multipassme.App;

public final class AppInstanceProvider extends FunctionBase implements Function0 {
    public static final AppInstanceProvider INSTANCE = new AppInstanceProvider(0);

    @Override
    public final Object invoke() {
        AppComponent appComponent = App.appComponent;
        // Requires App.appComponent to be set; when it is null this throws NullPointerException.
        return (appComponent == null ? null : appComponent).appInstance();
    }

    public AppInstanceProvider(int i) {
        super(i);
    }
}
