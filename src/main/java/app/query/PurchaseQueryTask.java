package app.query;

import app.anim.MultiListener;
import app.billing.PurchaseEvent;

import com.android.billingclient.api.BillingClient;

import java.util.concurrent.Callable;

/** Asks the billing client for the owned purchases of one product type and hands them to the listener. */
public final class PurchaseQueryTask implements Callable {
    public final BillingClient client;
    public final MultiListener listener;
    public final String productType;

    public PurchaseQueryTask(BillingClient client, MultiListener listener, String productType) {
        this.client = client;
        this.listener = listener;
        this.productType = productType;
    }

    @Override
    public Object call() {
        listener.onPurchasesQueried(new PurchaseEvent(BillingClient.OK, ""), client.queryPurchases(productType));
        return null;
    }
}
