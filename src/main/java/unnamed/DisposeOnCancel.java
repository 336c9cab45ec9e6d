/*
 * Cancellation handler that disposes the wrapped handle and ignores the cause.
 */
package unnamed;

public final class DisposeOnCancel extends CancelHandler {
  public final Disposable2 handle;

  public DisposeOnCancel(Disposable2 handle) {
    this.handle = handle;
  }

  public final void cancel(Throwable cause) {
    this.handle.dispose();
  }

  /**
   * Casts the argument to Throwable, delegates to cancel, and returns Unit to satisfy the
   * function-style call.
   */
  public final Object invoke(Object cause) {
    cancel((Throwable) cause);
    return Unit.INSTANCE;
  }

  public final String toString() {
    StringBuilder builder = new StringBuilder("DisposeOnCancel[");
    builder.append(this.handle);
    builder.append(']');
    return builder.toString();
  }
}
