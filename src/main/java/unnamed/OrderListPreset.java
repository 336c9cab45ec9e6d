/*
 * A BaseListPreset built from a token, with the order quantity fixed at 30 and the sort option at
 * 11.
 */
package unnamed;

public final class OrderListPreset extends BaseListPreset {
    private final int quantityOfOrders;
    private final int sortOption;

    public OrderListPreset(String token) {
        super(token);
        this.quantityOfOrders = 30;
        this.sortOption = 11;
    }
}
