package purchases;

import holders.FieldBundle;

/** A subscription offer (Play billing's ProductDetails.SubscriptionOfferDetails); c.x holds its pricing phases. */
public final class SubscriptionOffer {
    public final FieldBundle c = new FieldBundle();
}
