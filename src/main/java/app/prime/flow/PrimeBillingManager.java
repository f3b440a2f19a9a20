/*
 * Connects the Prime screen to the Google Play Billing client: it reports purchase results,
 * acknowledges and records purchases, queries products and owned purchases, and builds the
 * parameters for a purchase. The Context constructor creates the BillingClient with this object as
 * its purchase listener. When setup finishes, onBillingSetupFinished queries the two products, and
 * onPurchasesUpdated sends each reported purchase to handlePurchase. Results meant for the user
 * are posted with runOnUiThread to the PrimeActivity held in activity and are dropped while it is
 * null. All state fields are typed Object and the other three constructors fill them with other
 * kinds of objects, so the casts in the billing methods match only what the Context constructor
 * stores.
 */
package app.prime.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.impl.WorkDatabase;

import app.billing.AlternateBillingClient;
import app.billing.BillingConfig;
import app.billing.OfferDetails;
import app.billing.ProductDetails;
import app.billing.ProductParams;
import app.billing.ProductQuery;
import app.billing.PurchaseEvent;
import app.billing.PurchaseListener;
import app.billing.PurchaseRecord;
import app.dispatch2.FeatureFlag;
import app.engine.JobListener;
import app.entries.EntryList;
import app.executor.DelegatingExecutorService;
import app.factory.FactoryAdapter;
import app.install.ActionDispatcher;
import app.keys.KeysMap;
import app.launcher.util2.WorkConfiguration;
import app.launcher.util2.WorkTracker;
import metadata.MetadataWriter;
import app.ui.SlidePageTransformer;
import app.pool.PoolFactory;
import app.purchase.ClientBuilder;
import app.query.PurchaseQueryTask;
import app.storage.FileStore;
import app.timeout.TimeoutTask;
import app.trackers.StateTrackers;
import app.work.WorkProcessor;
import app.worker.BackgroundWorker;
import app.workexec.TaskRunner;

import zennotec.launcher.opus.PrimeActivity;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.internal.play_billing.p_2;
import com.google.android.gms.internal.play_billing.s_2;
import com.google.android.gms.internal.play_billing.w_2;

import icons.IconColorStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicMarkableReference;

import org.json.JSONObject;

import purchases.SubscriptionOffer;

public final class PrimeBillingManager implements PurchaseListener {

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------

    private static final String TAG               = "OpusBilling";
    /**
     * Product ids of the two Prime products. When billing setup succeeds, the lifetime one is
     * queried as inapp and the yearly one as subs.
     */
    static final String LIFETIME_PRODUCT_ID  = "opus_prime";
    static final String YEARLY_PRODUCT_ID    = "opus_prime_yearly";

    /** Returns the shared instance, creating it on first use. */
    public static synchronized PrimeBillingManager getInstance(Context context) {
        // Stores the application context rather than the caller's, so a passed Activity is not
        // kept alive by the shared instance. Because the method is synchronized, two threads
        // calling at once cannot each build an instance here.
        if (instance == null) instance = new PrimeBillingManager(context.getApplicationContext());
        return instance;
    }

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------

    public static PrimeBillingManager instance;

    /**
     * In the billing path, context and billingClient hold the application Context and the
     * BillingClient, productDetails the loaded ProductDetails, the two price fields the price
     * strings shown by showPrices, and activity the PrimeActivity to notify.
     */
    public final Object context;
    public final Object billingClient;
    public       Object extra;
    public       Object productDetails;
    /** The one-time product's details, once loaded. */
    public       Object subscriptionListener;
    public       Object lifetimePrice;
    public       Object yearlyPrice;
    /**
     * Each UI path reads this once into a local and checks it for null, so results are skipped
     * without notice when no PrimeActivity is attached.
     */
    public       Object activity;

    public PrimeBillingManager(Context context) {
        this.context       = context;
        // The builder is given this object as purchase listener and a SlidePageTransformer built
        // with 19 as its pending-purchases setting. The three checks that follow throw
        // IllegalArgumentException for a null context, listener or pending setting before any
        // client is made.
        ClientBuilder builder = new ClientBuilder(context);
        builder.listener = this;
        builder.pendingPurchases = new SlidePageTransformer(19);
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if ((PrimeBillingManager) builder.listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if ((SlidePageTransformer) builder.pendingPurchases == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        ((SlidePageTransformer) builder.pendingPurchases).getClass();
        BillingClient client;
        // The listener was set to this just above, so this branch is taken and the client gets
        // this as its purchase listener; isExtended() on the builder decides between
        // AlternateBillingClient and the plain BillingClient.
        if ((PrimeBillingManager) builder.listener != null) {
            SlidePageTransformer pending = (SlidePageTransformer) builder.pendingPurchases;
            PrimeBillingManager listener = (PrimeBillingManager) builder.listener;
            client = builder.isExtended()
                    ? new AlternateBillingClient(pending, context, listener, builder)
                    : new BillingClient(pending, context, listener, builder);
        } else {
            SlidePageTransformer pending = (SlidePageTransformer) builder.pendingPurchases;
            client = builder.isExtended()
                    ? new AlternateBillingClient(pending, context, builder)
                    : new BillingClient(pending, context, builder);
        }
        this.billingClient = client;
    }

    /**
     * Fills the shared fields with storage objects instead: two KeysMap instances (the second
     * created with true), an EntryList, an empty unmarked AtomicMarkableReference, the id, a
     * MetadataWriter over fileStore and the worker.
     */
    public PrimeBillingManager(String id, FileStore fileStore, BackgroundWorker worker) {
        extra = new KeysMap(this, false);
        productDetails = new KeysMap(this, true);
        yearlyPrice = new EntryList();
        activity = new AtomicMarkableReference<>(null, false);
        lifetimePrice = id;
        billingClient = new MetadataWriter(fileStore);
        context = worker;
    }

    /**
     * Stores four executors and two job listeners in the shared fields. It also puts into activity
     * a pool made by PoolFactory.create with 150 and a FactoryAdapter bound to this.
     */
    public PrimeBillingManager(DelegatingExecutorService firstExecutor, DelegatingExecutorService secondExecutor,
            DelegatingExecutorService thirdExecutor, DelegatingExecutorService fourthExecutor,
            JobListener firstListener, JobListener secondListener) {
        activity = PoolFactory.create(150, new FactoryAdapter(17, this));
        this.billingClient = firstExecutor;
        context = secondExecutor;
        this.extra = thirdExecutor;
        this.productDetails = fourthExecutor;
        lifetimePrice = firstListener;
        yearlyPrice = secondListener;
    }

    /**
     * Keeps the application context of the passed context and spreads the work objects over the
     * shared fields, with the list ending up in activity.
     */
    public PrimeBillingManager(Context context, WorkConfiguration configuration, TaskRunner taskRunner,
            StateTrackers trackers, WorkDatabase database, WorkProcessor processor, ArrayList list) {
        new WorkTracker();
        this.context = context.getApplicationContext();
        this.extra = taskRunner;
        this.billingClient = trackers;
        this.productDetails = configuration;
        lifetimePrice = database;
        yearlyPrice = processor;
        activity = list;
    }

    // -------------------------------------------------------------------------
    // Purchase updates
    // -------------------------------------------------------------------------

    public void onPurchasesUpdated(PurchaseEvent result, List purchases) {
        // Codes follow the billing library's responses. Code 0 with a non-null list handles each
        // purchase in order, and 1 (user cancelled) shows "cancelled". Any other code, including 0
        // with a null list, shows "purchase failed: " followed by the debug message.
        int code = result.responseCode;
        if (code == 0 && purchases != null) {
            for (PurchaseRecord p : (List<PurchaseRecord>) purchases) handlePurchase(p);
        } else if (code == 1) {
            PrimeActivity activity = (PrimeActivity) this.activity;
            if (activity != null) activity.runOnUiThread(new app.pin.ui.DispatchRunnable(activity, 6, "cancelled"));
        } else {
            PrimeActivity activity = (PrimeActivity) this.activity;
            if (activity != null) activity.runOnUiThread(
                    new app.pin.ui.DispatchRunnable(activity, 6, "purchase failed: " + result.debugMessage));
        }
    }

    public void handlePurchase(PurchaseRecord p) {
        // Works from the purchase's raw JSON. Any purchaseState other than 4 passes the test
        // below, and a missing state counts as 1, so only a state of 4 leaves the purchase
        // untouched.
        JSONObject json = p.json;
        // purchaseState 4 maps to 2; only state 1 is handled here.
        if ((json.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
            // For example, products [opus_prime] give "lifetime", while [opus_prime_yearly] or any
            // list without opus_prime gives "subscription"; the plan is logged before any
            // acknowledgement.
            String plan = p.getProducts().contains(LIFETIME_PRODUCT_ID) ? "lifetime" : "subscription";
            app.widget.crash.Analytics.logEvent("prime_purchase", "plan", plan);

            // A missing acknowledged key counts as true, so only an explicit false leads to
            // acknowledgePurchase. That path does not set premium here; it passes the plan to the
            // MultiListener given to the acknowledge call. An acknowledged purchase is instead
            // stored as premium at once and the activity is refreshed.
            if (!json.optBoolean("acknowledged", true)) {
                String token = json.optString("token", json.optString("purchaseToken"));
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                ((BillingClient) billingClient).acknowledgePurchase(token, new app.anim.MultiListener(this, 1, plan));
            } else {
                AppSettings.getInstance((Context) context).setPremium(plan, true);
                PrimeActivity activity = (PrimeActivity) this.activity;
                if (activity != null) activity.runOnUiThread(new app.wallpaper.ui.ActivityTask(activity, 0));
            }
        }
    }

    // -------------------------------------------------------------------------
    // Product details query
    // -------------------------------------------------------------------------

    public void querySubscription(String productId, String productType) {
        // Builds a one-item ProductQuery list and checks it before sending. A first_party type is
        // refused, all queries must share one type (play_pass_subs is left out of that count), and
        // the converted list must be non-null.
        ActionDispatcher dispatcher = new ActionDispatcher(15);
        if ("first_party".equals(productType)) {
            throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
        }
        // With a single query, the emptiness and same-type checks below can never throw; only the
        // first_party and conversion checks can fail for this call.
        List list = Collections.singletonList(new ProductQuery(productId, productType));
        if (list == null || list.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet set = new HashSet<>();
        for (ProductQuery query : (List<ProductQuery>) list) {
            if (!"play_pass_subs".equals(query.productType)) {
                set.add(query.productType);
            }
        }
        if (set.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        // The converted list is kept in the dispatcher's target and passed to queryProductDetails.
        // The app.dispatch2.ActionDispatcher callback receives this manager together with this
        // query's product id and type.
        if ((dispatcher.target = s_2.r((List) list)) == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        ((BillingClient) billingClient).queryProductDetails((s_2) dispatcher.target,
                new app.dispatch2.ActionDispatcher(this, productId, productType, 14));
    }

    @Override
    public void onBillingSetupFinished(PurchaseEvent result) {
        // On code 0 both products are queried back to back, lifetime as inapp and yearly as subs,
        // and each answer comes back through its own callback; any other code shows "billing
        // connection failed" instead.
        if (result.responseCode == 0) {
            querySubscription(LIFETIME_PRODUCT_ID, "inapp");
            querySubscription(YEARLY_PRODUCT_ID,   "subs");
            return;
        }
        PrimeActivity activity = (PrimeActivity) this.activity;
        if (activity != null)
            activity.runOnUiThread(
                new app.pin.ui.DispatchRunnable(activity, 6, "billing connection failed"));
    }

    @Override
    public void onBillingServiceDisconnected() {}


    // -------------------------------------------------------------------------
    // Purchase queries
    // -------------------------------------------------------------------------

    public void queryInAppProducts() {
        // Queries owned one-time purchases and hands the answer to a ListenerAdapter bound to this
        // manager.
        queryPurchasesAsync("inapp",
            new app.launcher.tasks.ListenerAdapter(16, this));
    }

    public void queryPurchasesAsync(String productType, PrimeStateListener listener) {
        // Wraps the listener in a MultiListener, then runs a PurchaseQueryTask through
        // BillingClient.executeAsync with a 30000 ms timeout; its TimeoutTask reports through the
        // same MultiListener. A null return from executeAsync takes the branch below, where a
        // timeout result is logged with codes 25 and 9 and handed straight to the listener with
        // w_2.A.
        BillingClient replaceParams = (BillingClient) billingClient;
        app.anim.MultiListener multi = new app.anim.MultiListener(this, 2, listener);
        replaceParams.getClass();
        if (BillingClient.executeAsync(new PurchaseQueryTask(replaceParams, multi, productType), 30000L,
                new TimeoutTask(replaceParams, 22, multi), replaceParams.getHandler(), replaceParams.getExecutor()) == null) {
            PurchaseEvent result = replaceParams.createTimeoutResult();
            replaceParams.logError(25, 9, result);
            p_2 empty = s_2.x;
            multi.onPurchasesQueried(result, w_2.A);
        }
    }

    // -------------------------------------------------------------------------
    // Products
    // -------------------------------------------------------------------------

    /** Returns null if the feature check fails, no product details are loaded or they have no offer. */
    public ProductParams buildProductDetailsParams() {
        // A feature flag that throws, or no flag at all, counts as supported. So only an explicit
        // false from isEnabled, or product details not yet loaded, returns null before any offer
        // is picked.
        boolean billingSupported;
        FeatureFlag report = BillingConfig.featureFlag;
        if (report != null) {
            try { billingSupported = report.isEnabled(); } catch (Throwable t) { billingSupported = true; }
        } else {
            billingSupported = true;
        }
        if (!billingSupported || productDetails == null) { return null; }

        // The offer is chosen by pickOfferDetails, so a product with no offers returns null here.
        OfferDetails offer = pickOfferDetails((ProductDetails) productDetails);
        if (offer == null) { return null; }

        IconColorStore builder = new IconColorStore();

        ProductDetails details = (ProductDetails) productDetails;
        builder.primary = details;
        if (details.getOneTimeOffer() != null) {
            details.getOneTimeOffer().getClass();
            String offerId = details.getOneTimeOffer().token;
            if (offerId != null) builder.secondary = offerId;
        }
        String token = offer.offerToken;
        // A null or empty offer token throws instead of returning null, unlike the missing-data
        // cases above; a valid token then becomes the builder's secondary value.
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        builder.secondary = token;
        if ((ProductDetails) builder.primary == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        return new ProductParams(builder);
    }

    /** The pricing of the offer a purchase of {@code pd} would take; null if it has none. */
    public static SubscriptionOffer subscriptionOfferOf(ProductDetails pd) {
        OfferDetails offer = pickOfferDetails(pd);
        return offer == null ? null : offer.pricing;
    }

    /** @return the first offer without an offer id, else the first offer; null if there are none. */
    public static OfferDetails pickOfferDetails(ProductDetails pd) {
        // Example: offers [A with id x, B with no id, C with no id] give B, the first without an
        // id, while offers [A with id x, C with id y] give A. A null or empty list returns null
        // before the loop.
        ArrayList offerDetails = pd.offerDetails;
        if (offerDetails == null || offerDetails.isEmpty()) return null;
        for (int i = 0; i < offerDetails.size(); ++i) {
            OfferDetails offer = (OfferDetails) offerDetails.get(i);
            if (offer.offerId == null) {
                return offer;
            }
        }

        return (OfferDetails) offerDetails.get(0);
    }

    // -------------------------------------------------------------------------
    // UI callback
    // -------------------------------------------------------------------------

    public void showPrices() {
        // Both price fields are cast to String, so this suits only an instance whose price fields
        // hold strings or null; the values are logged, then posted together to the activity.
        Log.i(TAG, "prices \u2014 lifetime=" + (String) lifetimePrice + " yearly=" + (String) yearlyPrice);
        PrimeActivity activity = (PrimeActivity) this.activity;
        if (activity != null)
            activity.runOnUiThread(
                new app.wallpaper.ui.DispatchTask(activity, (String) lifetimePrice, (String) yearlyPrice, 0));
    }

}
