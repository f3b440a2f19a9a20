package app.billing;

import android.content.Context;

import app.purchase.ClientBuilder;

import com.android.billingclient.api.BillingClient;

/** The billing client a builder that asks for the extended client gets. */
public final class AlternateBillingClient extends BillingClient {

    public AlternateBillingClient(Object pendingPurchases, Context context, PurchaseListener listener, ClientBuilder builder) {
        super(pendingPurchases, context, listener, builder);
    }

    public AlternateBillingClient(Object pendingPurchases, Context context, ClientBuilder builder) {
        super(pendingPurchases, context, builder);
    }
}
