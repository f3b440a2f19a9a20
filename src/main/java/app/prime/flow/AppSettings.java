package app.prime.flow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import broadcast.BroadcastHelper;

import java.util.ArrayList;

/**
 * The Prime entitlement store behind every premium gate. Its state is the purchase record that
 * the billing code writes through {@link #setPremium} and {@link #setPurchased}; with no recorded
 * purchase every gate stays closed.
 */
public final class AppSettings {

    public static AppSettings instance;

    public final Context context;
    public final SharedPreferences prefs;
    /** Told through {@link PrimeStateListener#onPrimeChanged} when the entitlement changes. */
    public final ArrayList listeners = new ArrayList();
    public final ArrayList unlockListeners = new ArrayList();

    public AppSettings(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("opus_prime", Context.MODE_PRIVATE);
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) instance = new AppSettings(context.getApplicationContext());
        return instance;
    }

    public static AppSettings get(Context context) { return getInstance(context); }
    public static AppSettings of(Context context) { return getInstance(context); }
    public static AppSettings from(Context context) { return getInstance(context); }

    // ─── Entitlement ────────────────────────────────────────────────────

    /** True once a Prime purchase (lifetime or subscription) has been recorded. */
    public boolean isPremium() {
        return prefs.getBoolean("prime_active", false);
    }

    public boolean isPro() { return isPremium(); }
    public boolean isPrime() { return isPremium(); }
    public boolean isPrimeActive() { return isPremium(); }
    public boolean isPrimeUnlocked() { return isPremium(); }
    public boolean isUnlocked() { return isPremium(); }
    public boolean isVaultUnlocked() { return isPremium(); }
    public boolean hasFullAccess() { return isPremium(); }
    public boolean isPurchased() { return isPremium(); }
    public boolean isEnabled() { return isPremium(); }
    /** Count badges are part of Prime. */
    public boolean isCountEnabled() { return isPremium(); }

    /** The Prime badge of the edge menu is hidden once Prime is owned. */
    public boolean isBadgeHidden() { return isPremium(); }

    /** Quick-theme previews are reset when Prime is not (or no longer) owned. */
    public boolean shouldResetQuickThemes() { return !isPremium(); }

    public boolean isAmoledEnabled() {
        return prefs.getBoolean("amoled_enabled", false);
    }

    /** Records the entitlement: {@code plan} is "lifetime" or "subscription", kept as its source. */
    public void setPremium(String plan, boolean premium) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean("prime_active", premium);
        if (premium) editor.putString("entitlement_source", plan);
        else editor.remove("entitlement_source");
        editor.apply();
        update(true);
    }

    /** Records an acknowledged purchase of the product {@code productId} (or of the plan so named). */
    public void setPurchased(String productId, boolean purchased) {
        boolean subscription = productId != null && (productId.contains("yearly") || productId.equals("subscription"));
        setPremium(subscription ? "subscription" : "lifetime", purchased);
    }

    /** Tells the listeners and the local broadcast bus about the current entitlement. */
    public void update(boolean notify) {
        if (!notify) return;
        boolean premium = isPremium();
        boolean lifetime = premium && !"subscription".equals(prefs.getString("entitlement_source", null));
        for (Object listener : new ArrayList(listeners)) {
            if (listener instanceof PrimeStateListener) ((PrimeStateListener) listener).onPrimeChanged(premium, lifetime);
        }
        for (Object listener : new ArrayList(unlockListeners)) {
            if (listener instanceof PrimeStateListener) ((PrimeStateListener) listener).onPrimeChanged(premium, lifetime);
        }
        BroadcastHelper.getInstance(context).sendBroadcast(new Intent("opus.ACTION_PRIME_STATUS_CHANGED"));
    }

    // ─── Upgrade screen ─────────────────────────────────────────────────

    /** Opens the Prime purchase screen. */
    public static void showUpgrade(Context context) {
        Intent intent = new Intent().setClassName(context, "zennotec.launcher.opus.PrimeActivity");
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showPaywall(Context context) { showUpgrade(context); }
    public static void launchPrimeFlow(Context context) { showUpgrade(context); }
    public static void startPurchase(Context context) { showUpgrade(context); }
    public static void launchPurchase(Context context) { showUpgrade(context); }
    public static void showPremiumOffer(Context context) { showUpgrade(context); }
    public static void requestFullAccess(Context context) { showUpgrade(context); }
    public static void openUnlockScreen(Context context) { showUpgrade(context); }
    public static void open(Context context) { showUpgrade(context); }
    public static void launch(Context context) { showUpgrade(context); }
    public void showPremium(Context context) { showUpgrade(context); }
}
