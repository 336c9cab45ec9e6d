package unnamed;

public final class OrderDurationException extends BaseListPreset {
  private final int minutes;
  private final long orderId;

  /**
   * Stores minutes and orderId next to the start time passed to the base class. No accessor is
   * shown for them.
   */
  public OrderDurationException(int minutes, long orderId, String orderStartTime) {
    super(orderStartTime);
    this.minutes = minutes;
    this.orderId = orderId;
  }
}
