/*
 * Gives view models a loading flag that starts false and a one-shot error event carrying a string
 * resource id; a request sets loading, and resetState clears it when the request ends.
 */
package unnamed;

/**
 * A view model with a loading flag and one-shot error messages (string resource ids).
 */
public abstract class BaseViewModel extends RxViewModel {
    public final MutableState<Boolean> loading = new MutableState<>(Boolean.FALSE);
    public final MutableState<Event<Integer>> errorMessage = new MutableState<>();

    /** Ends loading; called when an answer or a failure has come. */
    public void resetState() {
        loading.set(Boolean.FALSE);
    }
}
