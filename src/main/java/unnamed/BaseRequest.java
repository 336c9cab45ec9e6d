package unnamed;

/**
 * An item of an order with a text and a price; OrderRequest, the extra service, extends it.
 */
public class BaseRequest {
    public String text;
    public Long price;

    public final String getText() {
        return text;
    }

    public final Long getPrice() {
        return price;
    }
}
