/*
 * Carries one order item's text, price and counted flag through final getters, so subclasses such
 * as OrderRequest cannot override them; price is a boxed Long and can be null.
 */
package unnamed;

/**
 * An item of an order with a text and a price; OrderRequest, the extra service, extends it.
 */
public class BaseRequest {
    public String text;
    public Long price;
    /** Whether the item is charged by the taximeter; read from the server's JSON. */
    private boolean counted;

    public final String getText() {
        return text;
    }

    public final Long getPrice() {
        return price;
    }

    public final boolean isCounted() {
        return counted;
    }
}
