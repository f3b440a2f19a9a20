package purchases;

/** A product the store could not fetch (Play billing's UnfetchedProduct): its id and status code. */
public final class MissingProduct {
    public final String b;
    public final int d;

    public MissingProduct(String productId, int statusCode) {
        this.b = productId;
        this.d = statusCode;
    }
}
