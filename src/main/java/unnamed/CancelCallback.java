/*
 * Abstract list node that works as a one-argument function on a Throwable and receives the cause
 * through onCancelled.
 */
package unnamed;

public abstract class CancelCallback extends ListNode implements Function1<Throwable, Unit> {
  public abstract void onCancelled(Throwable cause);
}
