/*
 * Function type taking three arguments that also counts as a Kotlin Function.
 */
package unnamed;

import kotlin.Function;

public interface TriFunction<P1, P2, P3, R> extends Function<R> {
	R apply(P1 param1, P2 param2, P3 param3);
}
