package unnamed;

import androidx.lifecycle.ViewModelStoreOwner;

import com.dorrania.multipassme.App;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DelegateInitializer extends Lambda implements Function0 {
    public final int mode;
    public final Object target;

    public DelegateInitializer(int mode, Object target) {
        super(0);
        this.mode = mode;
        this.target = target;
    }

    /**
     * mode 0 gives the component's view model factory; any other mode expects a Lazy holding a
     * ViewModelStoreOwner and gives its store.
     */
    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return App.appComponent.viewModelFactory();
            default:
                return ((ViewModelStoreOwner) ((Lazy) target).getValue()).getViewModelStore();
        }
    }
}
