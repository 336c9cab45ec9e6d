/*
 * Five payment methods; the switch-to-cash button sets CASH.
 */
package unnamed;

/**
 * How an order is paid.
 */
public enum PayType {
    QR, CORPORATE, ONLINE, CARD, CASH
}
