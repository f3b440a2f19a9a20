package app.billing;

import icons.IconColorStore;

/** One product of a billing flow: its details and the offer token chosen for it. */
public final class ProductParams {
    public final ProductDetails productDetails;
    public final String offerToken;

    /** Built from the builder's product details (primary) and offer token (secondary). */
    public ProductParams(IconColorStore builder) {
        this.productDetails = (ProductDetails) builder.primary;
        this.offerToken = (String) builder.secondary;
    }
}
