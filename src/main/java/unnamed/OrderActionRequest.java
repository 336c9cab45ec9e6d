/*
 * Immutable: both added fields are final and private, set only by the constructor alongside the
 * token handed to BaseListPreset.
 */
package unnamed;

public final class OrderActionRequest extends BaseListPreset {
  private final int minutes;
  private final long orderId;

  /**
   * Stores minutes and orderId next to the token passed to the base class. No accessor is
   * shown for them.
   */
  public OrderActionRequest(int minutes, long orderId, String token) {
    super(token);
    this.minutes = minutes;
    this.orderId = orderId;
  }
}
