/*
 * Order request model that extends BaseRequest. It carries text and price from the base class,
 * plus an image, a group, limits and a file flag. requestId, completed and imageSent are
 * transient, so Java serialization and any serializer that honours transient skip them.
 */
package unnamed;

public final class OrderRequest extends BaseRequest {

    public final transient long requestId;
    private final String image;
    private final long groupId;
    private final Integer maxCount;
    private final Long maxPrice;
    private final boolean reqFile;
    public final transient boolean completed;
    public final transient boolean imageSent;

    public OrderRequest(long requestId, String text, Long price, String image,
                        long groupId, Integer maxCount, Long maxPrice, boolean reqFile,
                        boolean completed, boolean imageSent) {
        super();
        this.requestId = requestId;
        this.text = text;
        this.price = price;
        this.image = image;
        this.groupId = groupId;
        this.maxCount = maxCount;
        this.maxPrice = maxPrice;
        this.reqFile = reqFile;
        this.completed = completed;
        this.imageSent = imageSent;
    }

    /**
     * Returns a new request with the given price and image and every other field copied, except
     * requestId, which is reset to 0.
     */
    public final OrderRequest copyWith(Long price, String image) {
        return new OrderRequest(0, text, price, image,
                groupId, maxCount, maxPrice, reqFile, completed, imageSent);
    }

    public final long getGroupId() {
        return groupId;
    }

    public final String getImage() {
        return image;
    }

    public final Integer getMaxCount() {
        return maxCount;
    }

    public final Long getMaxPrice() {
        return maxPrice;
    }

    public final boolean isReqFile() {
        return reqFile;
    }

    @Override
    public final String toString() {
        // Null optional fields are left out rather than printed as null. For example, id 5,
        // groupId 2, text "a", all other nullable fields null and every flag false gives {id=5,
        // groupId=2, text=a, reqFile=false, completed=false, imageSent=false}.
        return "{" +
                "id=" +
                requestId +
                ", groupId=" +
                groupId +
                (text == null ? "" : ", text=" + text) +
                (price == null ? "" : ", price=" + price) +
                (maxCount == null ? "" : ", maxCount=" + maxCount) +
                (maxPrice == null ? "" : ", maxPrice=" + maxPrice) +
                ", reqFile=" +
                reqFile +
                (image == null ? "" : ", image=" + image) +
                ", completed=" +
                completed +
                ", imageSent=" +
                imageSent +
                '}';
    }
}
