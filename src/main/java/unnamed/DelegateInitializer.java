package unnamed;

import androidx.fragment.app.Fragment;

public final class DelegateInitializer extends ArityLambda implements NoArgFunction {
    public final int mode;
    public final Object target;

    public DelegateInitializer(int mode, Object target) {
        super(0);
        this.mode = mode;
        this.target = target;
    }

    /**
     * mode 0 expects a Fragment and returns its activity's ViewModelStore; any other mode expects
     * a LazyValue holding a SessionProvider.
     */
    @Override
    public final Object invoke() {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                return ((Fragment) target).requireActivity().getViewModelStore();
            default:
                return ((SessionProvider) ((LazyValue) target).getValue()).getSession();
        }
    }
}
