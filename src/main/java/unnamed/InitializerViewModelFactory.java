/*
 * Creates view models by finding the initializer registered for the requested class and running it
 * with the supplied creation extras.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    public final InitializerEntry<?>[] initializers;

    public InitializerViewModelFactory(InitializerEntry<?>... initializers) {
        this.initializers = initializers;
    }

    @Override
    public final ViewModel create(Class modelClass, CreationExtras extras) {
        ViewModel result = null;
        // The loop does not stop at the first match: every matching initializer runs, and the last
        // one's result wins.
        for (InitializerEntry<?> initializer : this.initializers) {
            if (Objects2.areEqual(initializer.modelClass, modelClass)) {
                Object instance = initializer.initializer.invoke(extras);
                // A result that is not a ViewModel becomes null, which ends in the exception below
                // unless a later entry matches.
                ViewModel viewModel = (ViewModel) (instance instanceof ViewModel ? instance : null);
                result = viewModel;
            }
        }
        if (result == null) {
            throw new IllegalArgumentException("No initializer set for given class ".concat(modelClass.getName()));
        }
        return result;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }
}
