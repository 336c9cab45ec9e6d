/*
 * Functional interface that maps an input to a future result and may throw interruption or
 * execution failures.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

@FunctionalInterface
public interface ThrowingFunction<I, O> {
    FutureResult<O> apply(I input)
            throws InterruptedException, ExecutionException;
}
