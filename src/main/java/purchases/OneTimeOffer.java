package purchases;

/** A one-time product's price (Play billing's ProductDetails.OneTimePurchaseOfferDetails): the formatted price. */
public final class OneTimeOffer {
    public final String a;

    public OneTimeOffer(String formattedPrice) {
        this.a = formattedPrice;
    }
}
