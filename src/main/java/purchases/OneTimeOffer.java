package purchases;

/** A one-time product's price (Play billing's ProductDetails.OneTimePurchaseOfferDetails): the formatted price. */
public final class OneTimeOffer {
    public final String a;
    /** The offer token a purchase of this offer names, when the store gives one. */
    public String token;

    public OneTimeOffer(String formattedPrice) {
        this.a = formattedPrice;
    }
}
