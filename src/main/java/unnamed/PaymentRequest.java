/*
 * Passes the token to BaseListPreset and keeps the payment type beside it in a private final
 * field.
 */
package unnamed;

public final class PaymentRequest extends BaseListPreset {
  private final String paymentType;

  public PaymentRequest(String token, String paymentType) {
    super(token);
    this.paymentType = paymentType;
  }
}
