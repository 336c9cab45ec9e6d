/*
 * Per-thread Long holder whose value starts at 0 in each thread.
 */
package unnamed;

public final class LongThreadLocal extends ThreadLocal<Long> {

  @Override
  public final Long initialValue() {
    return 0L;
  }
}
