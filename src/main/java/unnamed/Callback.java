/*
 * Declares a generic listener with one no-argument completion method.
 */
package unnamed;

public interface Callback<S> {

  void onComplete();
}
