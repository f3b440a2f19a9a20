package transport.event;

/** The product an event is logged for, by its id; equal ids make equal product data. */
public final class ProductData {
    public final Integer productId;

    public ProductData(Integer productId) {
        this.productId = productId;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ProductData)) return false;
        Integer otherId = ((ProductData) other).productId;
        return productId == null ? otherId == null : productId.equals(otherId);
    }

    @Override
    public int hashCode() {
        return (productId == null ? 0 : productId.hashCode()) ^ 1000003;
    }
}
