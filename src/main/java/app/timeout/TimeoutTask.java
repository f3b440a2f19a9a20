package app.timeout;

import app.anim.MultiListener;
import app.billing.PurchaseEvent;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.internal.play_billing.w_2;

/** Runs when a purchase query timed out: logs the failure (reason {@code reason}) and reports no purchases. */
public final class TimeoutTask implements Runnable {
    public final BillingClient client;
    public final int reason;
    public final MultiListener listener;

    public TimeoutTask(BillingClient client, int reason, MultiListener listener) {
        this.client = client;
        this.reason = reason;
        this.listener = listener;
    }

    @Override
    public void run() {
        PurchaseEvent result = client.createTimeoutResult();
        client.logError(reason, 9, result);
        listener.onPurchasesQueried(result, w_2.A);
    }
}
