package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.anim.MultiListener;
import app.billing.OfferDetails;
import app.billing.ProductDetails;
import app.billing.ProductParams;
import app.billing.ProductQuery;
import app.billing.PurchaseEvent;
import app.billing.PurchaseListener;
import app.billing.PurchaseRecord;
import app.database.callbacks.BillingParams;
import app.dispatch2.ActionDispatcher;
import app.purchase.ClientBuilder;

import listeners.ListenerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import purchases.SubscriptionOffer;

/**
 * Stand-in for Google Play Billing's client (a billing service: not rebuilt here). There is no store behind it: it connects, knows the products it is asked about but no price, refuses
 * every purchase flow and finds no purchases, so the app stays unpaid. Only a test's own call to
 * {@link #setPurchaseForTest} gives it a purchase to find.
 */
public class BillingClient {

    /** Response codes of Play billing. */
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int SERVICE_TIMEOUT = -3;

    /** Purchases by product type ("inapp", "subs"); only tests fill it. */
    private static final Map<String, List> purchasesForTest = new HashMap<>();

    public final Context context;
    public final PurchaseListener purchasesListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public BillingClient(Object pendingPurchases, Context context, PurchaseListener listener, ClientBuilder builder) {
        this.context = context;
        this.purchasesListener = listener;
    }

    public BillingClient(Object pendingPurchases, Context context, ClientBuilder builder) {
        this(pendingPurchases, context, null, builder);
    }

    /** Lets a test own a purchase of the given product type; {@code null} forgets them all. */
    public static void setPurchaseForTest(String productType, PurchaseRecord purchase) {
        if (purchase == null) {
            purchasesForTest.clear();
            return;
        }
        List list = purchasesForTest.get(productType);
        if (list == null) purchasesForTest.put(productType, list = new ArrayList());
        list.add(purchase);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(PurchaseListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new PurchaseEvent(OK, ""));
    }

    public void startConnection(r3.b_2 listener) {
        ready = true;
        listener.o(new PurchaseEvent(OK, ""));
    }

    /** Answers each product asked for by id and type, with one offer and no price. */
    public void queryProductDetails(List queries, ActionDispatcher callback) {
        ArrayList found = new ArrayList();
        for (Object item : queries) {
            ProductQuery query = (ProductQuery) item;
            ProductDetails details = new ProductDetails(query.productId, query.productType);
            if ("subs".equals(query.productType)) {
                details.offerDetails = new ArrayList();
                SubscriptionOffer offer = new SubscriptionOffer();
                offer.c.x = new ArrayList(); // no pricing phases: the store names no price
                details.offerDetails.add(new OfferDetails(null, query.productId, offer));
            }
            found.add(details);
        }
        callback.onPurchaseResult(new PurchaseEvent(OK, ""), new ListenerHolder(found, new ArrayList()));
    }

    /** The purchases of the given type that this device owns. */
    public List queryPurchases(String productType) {
        List list = purchasesForTest.get(productType);
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    /** There is no store to pay in: the flow is refused (logged with the products it asked for) and the purchases listener told so. */
    public PurchaseEvent launchBillingFlow(Activity activity, Object params) {
        for (Object product : (List) ((BillingParams) params).productList) {
            Log.i("BillingClient", "purchase flow refused for " + ((ProductParams) product).productDetails.productId);
        }
        PurchaseEvent result = new PurchaseEvent(BILLING_UNAVAILABLE, "Google Play billing is not available");
        if (purchasesListener != null) purchasesListener.onPurchasesUpdated(result, null);
        return result;
    }

    public void acknowledgePurchase(String purchaseToken, MultiListener listener) {
        listener.onPurchaseUpdate(new PurchaseEvent(OK, ""));
    }

    /** Runs the task on the executor; if it has not finished within the timeout, cancels it and runs onTimeout. */
    public static Future executeAsync(Callable task, long timeoutMs, Runnable onTimeout, Handler handler, Executor executor) {
        FutureTask future = new FutureTask(task);
        executor.execute(future);
        if (!future.isDone()) handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, timeoutMs);
        return future;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Queries run at once on the caller's thread: there is no service to wait for. */
    public Executor getExecutor() {
        return Runnable::run;
    }

    public PurchaseEvent createTimeoutResult() {
        return new PurchaseEvent(SERVICE_TIMEOUT, "Timeout communicating with service");
    }

    public void logError(int reason, int operation, PurchaseEvent result) {
        Log.w("BillingClient", "operation " + operation + " failed (" + reason + "): " + result.responseCode + " " + result.debugMessage);
    }
}
