package app.billing;

import purchases.SubscriptionOffer;

/** A subscription offer of a product: its id (null for the base plan), the token a purchase names, its pricing. */
public final class OfferDetails {
    public final String offerId;
    public final String offerToken;
    public final SubscriptionOffer pricing;

    public OfferDetails(String offerId, String offerToken, SubscriptionOffer pricing) {
        this.offerId = offerId;
        this.offerToken = offerToken;
        this.pricing = pricing;
    }
}
