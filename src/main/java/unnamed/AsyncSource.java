/*
 * Suspending loader that yields a Loaded result; Factory builds one from data and options.
 */
package unnamed;

public interface AsyncSource {
    Object load(Continuation<? super Loaded> continuation);

    public interface Factory<T> {
        AsyncSource create(Object data, ImageOptions imageOptions);
    }
}
