package app.purchase;

import android.content.Context;

/** Collects what a billing client is built with: its purchases listener and pending-purchases setting. */
public final class ClientBuilder {
    public final Context context;
    public Object listener;
    public Object pendingPurchases;
    /** Set for the extended (alternative billing) client; Opus never sets it. */
    public boolean extended;

    public ClientBuilder(Context context) {
        this.context = context;
    }

    public boolean isExtended() {
        return extended;
    }
}
