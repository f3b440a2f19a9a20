package app.prime.flow;

import android.content.Context;

import app.wallpaper.ui.ActivityTask;

import zennotec.launcher.opus.PrimeActivity;

/**
 * Applies the result of a Prime purchase query to the stored premium flag
 * and refreshes the Prime screen when it is shown.
 */
public final class PrimeStateHandler implements PrimeStateListener {

    public final PrimeBillingManager billing;
    public final boolean             lifetime;
    public final boolean             isRestore;

    public PrimeStateHandler(PrimeBillingManager billing, boolean lifetime, boolean isRestore) {
        this.billing  = billing;
        this.lifetime = lifetime;
        this.isRestore = isRestore;
    }

    @Override public final void onPrimeChanged(boolean premium, boolean lifetime) {
        Context context = (Context) billing.context;
        // Lifetime handler or owned purchase: setPremium(plan, true) + activity refresh.
        if (this.lifetime || lifetime) {
            String plan = this.lifetime ? "lifetime" : "subscription";
            AppSettings.getInstance(context).setPremium(plan, true);
            PrimeActivity  activity = (PrimeActivity) billing.activity;
            if (activity != null) {
                activity.runOnUiThread(new ActivityTask(activity, 1));
            }
            return;
        }

        // Restore with premium set: clear the premium flag and leave the activity as it is.
        if (isRestore && premium) {
            AppSettings.getInstance(context).setPremium("", false);
            return;
        }

        // Otherwise refresh the activity only while premium is still stored.
        PrimeActivity activity = (PrimeActivity) billing.activity;
        if (activity != null && AppSettings.getInstance(context).isPremium()) {
            activity.runOnUiThread(new ActivityTask(activity, 1));
        }
    }
}
