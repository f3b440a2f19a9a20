package purchases;

/** One pricing phase of a subscription (Play billing's ProductDetails.PricingPhase): the formatted price. */
public final class PhasePrice {
    public final String a;

    public PhasePrice(String formattedPrice) {
        this.a = formattedPrice;
    }
}
