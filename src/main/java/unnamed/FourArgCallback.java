/*
 * Declares no methods and only adds four parameter type slots to Callback.
 */
package unnamed;

public interface FourArgCallback<P1, P2, P3, P4, R> extends Callback<R> {
}
