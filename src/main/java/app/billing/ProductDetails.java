package app.billing;

import java.util.ArrayList;

import purchases.OneTimeOffer;

/** A product the store offers: its one-time offer (in-app) or its subscription offers. */
public final class ProductDetails {
    public final String productId;
    public final String productType;
    public OneTimeOffer oneTimeOffer;
    public ArrayList offerDetails;
    /** The product as the store describes it in JSON (packageName, among others). */
    public final org.json.JSONObject json = new org.json.JSONObject();

    public ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public OneTimeOffer a() {
        return oneTimeOffer;
    }

    public OneTimeOffer getOneTimeOffer() {
        return oneTimeOffer;
    }

    /** The first subscription offer, or null when there is none. */
    public OfferDetails getOfferDetails() {
        return offerDetails == null || offerDetails.isEmpty() ? null : (OfferDetails) offerDetails.get(0);
    }
}
