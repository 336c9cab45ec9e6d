/*
 * A context element found through the shared KEY instance, carrying a mutable isLoaded flag.
 */
package unnamed;

public final class ViewModelHolder extends AbstractContextElement {

    public static final Key KEY = new Key();

    public boolean isLoaded;

    public ViewModelHolder() {
        super(KEY);
    }

    public static final class Key implements ExecutionContext.Key<ViewModelHolder> {
    }
}
