/*
 * Handles clicks on the purchase screen, with the action fixed at construction. Action 0 connects
 * the billing client or, if it is already ready, queries in-app products. Actions 1 to 4 close the
 * screen, and action 6 and all unlisted actions select plan 1 or 2. Action 5 builds
 * product-details params for the selected plan, validates the list and launches the billing flow.
 * It is guarded by billingInitialised, which later taps check while it stays true.
 */
package app.wallpaper.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.R;

import com.android.billingclient.api.BillingClient;
import app.billing.ProductDetails;
import app.billing.ProductParams;
import app.agenda.TypedHolder;
import app.database.callbacks.BillingParams;
import app.feature.AppCallbacks;
import app.pin.ui.DispatchRunnable;
import app.prime.flow.PrimeBillingManager;
import icons.IconColorStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PrimeClickListener implements View.OnClickListener {
	public final int action;
	public final PrimeActivity activity;

	public PrimeClickListener(PrimeActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PrimeActivity a = activity;
		switch (action) {
			case 0: {
				int[] featureStringIds = PrimeActivity.featureStringIds;
				PrimeBillingManager bm = PrimeBillingManager.getInstance(a);
				BillingClient billingClient = (BillingClient) bm.billingClient;
				// A client that isn't ready is connected with a callback holder built from 18 and
				// the manager. Products are queried directly only when the client is already
				// ready.
				if (!billingClient.isReady()) {
					billingClient.startConnection(new TypedHolder(18, bm));
				} else {
					bm.queryInAppProducts();
				}
				break;
			}
			case 1:
				int[] featureStringIds1 = PrimeActivity.featureStringIds;
				a.finish();
				break;
			case 2:
				int[] featureStringIds2 = PrimeActivity.featureStringIds;
				a.finish();
				break;
			case 3:
				int[] featureStringIds3 = PrimeActivity.featureStringIds;
				a.finish();
				break;
			case 4:
				int[] featureStringIds4 = PrimeActivity.featureStringIds;
				a.finish();
				break;
			case 5:
                if (!a.billingInitialised) {
				    PrimeBillingManager bm2 = PrimeBillingManager.getInstance(a);
				    // Plan 2 needs the subscription's params, and other plans need the loaded
				    // in-app product's details. Without them only a billing-unavailable toast is shown.
				    if (a.selectedPlan == 2 ? bm2.buildProductDetailsParams() != null : (ProductDetails) bm2.subscriptionListener != null) {
                        // The flag is raised before the params are built, so repeated taps can't
                        // start a second flow.
                        a.billingInitialised = true;
                        // The toggle label is swapped for the progress bar while the flow starts.
                        if (a.toggleLabel != null) a.toggleLabel.setVisibility(View.GONE);
                        if (a.progressBar != null) a.progressBar.setVisibility(View.VISIBLE);
                        PrimeBillingManager bm = PrimeBillingManager.getInstance(a);
                        ProductParams pd;
                        // Plan 2 takes the manager's prebuilt params. Other plans wrap the loaded
                        // product, plus its offer token if one exists, in a builder.
                        if (a.selectedPlan == 2) pd = bm.buildProductDetailsParams();
                        else {
                            ProductDetails po = (ProductDetails) bm.subscriptionListener;
                            if (po == null) pd = null;
                            else {
                                IconColorStore pdpBuilder = new IconColorStore();
                                pdpBuilder.primary = po;
                                if (po.getOfferDetails() != null) {
                                    String offerToken = po.getOfferDetails().offerToken;
                                    if (offerToken != null) pdpBuilder.secondary = offerToken;
                                }
                                // A null product throws here; the guard above normally excludes
                                // that case.
                                if (pdpBuilder.primary == null) throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                                pd = new ProductParams(pdpBuilder);
                            }
                        }
                        // A null result posts a product-not-loaded message to the manager's
                        // activity on the UI thread and stops without launching.
                        if (pd == null) {
                            PrimeActivity pa = (PrimeActivity) bm.activity;
                            if (pa != null) pa.runOnUiThread(new DispatchRunnable(pa, 6, "product not loaded yet"));
                            return;
                        }
                        BillingClient client = (BillingClient) bm.billingClient;
                        List items = Collections.singletonList(pd);
                        // The single params object is copied into a mutable list, which is the
                        // list checked and passed on below.
                        ArrayList listCopy = new ArrayList(items);
                        // The product list must be non-empty and free of nulls
                        if (listCopy.isEmpty()) throw new IllegalArgumentException("Details of the products must be provided.");
                        for (Object pdp : listCopy) {
                            if (pdp == null) throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                        }
							BillingParams bp = new BillingParams();
							// packageBased is true when the product's JSON carries a non-empty
							// packageName.
							bp.packageBased = !((ProductParams) listCopy.get(0)).productDetails.json.optString("packageName").isEmpty();
							boolean oldCplSet = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
							if (oldCplSet && !TextUtils.isEmpty(null))
								throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
							// Callbacks tagged 19, an empty old-purchases list and the product
							// list complete the params handed to launchBillingFlow.
							bp.callbacks = new AppCallbacks(19);
							bp.oldPurchases = new ArrayList();
							bp.productList = com.google.android.gms.internal.play_billing.s_2.r(listCopy);
							client.launchBillingFlow(a, bp);
                    } else {
					    // Without params or product details only the toast is shown and the flag
					    // stays false, so a later tap can try again.
					    Toast.makeText(a, a.getString(R.string.error_billing_unavailable), Toast.LENGTH_SHORT).show();
				    }
				}
				break;
			case 6:
				int[] featureStringIds6 = PrimeActivity.featureStringIds;
				// Action 6 selects plan 1, and every unlisted action selects plan 2.
				a.selectPlan(1);
				break;
			default:
				int[] monthlyFeatureStringIds = PrimeActivity.featureStringIds;
				a.selectPlan(2);
				break;
		}
	}
}
