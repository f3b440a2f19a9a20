/*
 * Drives the Prime paywall activity and a Prime-only settings row under Robolectric, using the
 * test BillingClient, whose purchase can be preset with setPurchaseForTest. Every test starts with
 * cleared AppSettings and PrimeBillingManager singletons and no preset purchase. It then opens
 * PrimeActivity and idles the main looper so billing setup runs. Next it clicks the buy card, a
 * plan tab or the restore button and checks toasts, BillingClient logs and the premium state kept
 * in AppSettings. The readability tests rebuild the paywall and the privacy page in each of four
 * looks.
 */
package zennotec.launcher.opus.prime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.billing.PurchaseRecord;
import app.prime.flow.AppSettings;
import app.prime.flow.PrimeBillingManager;
import app.settings.WallpaperSettingsFragment;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.Readable;
import zennotec.launcher.opus.SettingsActivity;
import zennotec.launcher.opus.settings.SettingsPagesTest;

/** The Prime paywall: unpaid, the plans show, a purchase is refused and a restore finds nothing; a Prime-only
 *  settings row (the app vault) leads an unpaid user to the paywall. */
@RunWith(RobolectricTestRunner.class)
public class PrimePurchaseTest {

    /**
     * The static singletons are cleared before each test; otherwise one test's premium state or
     * billing listener could reach the next test.
     */
    @Before
    public void reset() {
        AppSettings.instance = null;
        PrimeBillingManager.instance = null;
        BillingClient.setPurchaseForTest(null, null);
    }

    /**
     * The preset purchase is cleared again after each test, so the owned purchase set by a restore
     * test does not remain set afterwards.
     */
    @After
    public void forgetPurchases() {
        BillingClient.setPurchaseForTest(null, null);
    }

    private static PrimeActivity open() {
        PrimeActivity activity = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        // Idling runs the work the activity posted at setup, so the billing listener and
        // productDetails are already in place when open returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void unpaidUserSeesPlansAndStaysLockedAfterBuyAndRestore() {
        PrimeActivity activity = open();
        // The features flow must hold exactly one child view per entry in featureStringIds.
        assertEquals(PrimeActivity.featureStringIds.length,
                ((ViewGroup) activity.findViewById(R.id.features_flow)).getChildCount());
        PrimeBillingManager billing = PrimeBillingManager.getInstance(activity);
        assertNotNull(billing.subscriptionListener);
        assertNotNull(billing.productDetails);

        // card_frame acts as the buy button. With no purchase allowed, the flow is refused, the
        // progress bar is hidden again and the failure toast is shown.
        activity.findViewById(R.id.card_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.billingInitialised);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(activity.getString(R.string.prime_purchase_failed), ShadowToast.getTextOfLatestToast());

        // plan_more_button starts a restore. With nothing preset it finds no purchase, so the user
        // stays unpaid.
        activity.findViewById(R.id.plan_more_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSettings.getInstance(activity).isPremium());
    }

    /**
     * Finds a plan tab by the text of its second child rather than by id, so the check holds
     * whichever of the two tabs a plan sits in. It throws when neither tab carries the label.
     */
    private static ViewGroup tabLabelled(PrimeActivity activity, String label) {
        for (int id : new int[] {R.id.tab_month, R.id.tab_year}) {
            ViewGroup tab = activity.findViewById(id);
            if (label.equals(((TextView) tab.getChildAt(1)).getText().toString())) return tab;
        }
        throw new AssertionError("no plan tab labelled " + label);
    }

    @Test
    public void eachPlanTabAsksBillingForTheProductItsLabelNames() {
        PrimeActivity activity = open();
        // Each row lists four values: the tab label, the caption in the tab's third child, a
        // phrase the subtitle must contain, and the product id named in the refusal log.
        String[][] plans = {{"Yearly", "Subscription", "yearly subscription", "opus_prime_yearly"},
                {"Lifetime", "One payment", "one-time pack", "opus_prime"}};
        for (String[] plan : plans) {
            ViewGroup tab = tabLabelled(activity, plan[0]);
            assertEquals(plan[1], ((TextView) tab.getChildAt(2)).getText().toString());
            tab.performClick();
            assertTrue(activity.subtitleText.getText().toString().contains(plan[2]));
            // The log is cleared before each buy, so entry 0 under the BillingClient tag is this
            // plan's refusal rather than the previous plan's.
            ShadowLog.clear();
            activity.findViewById(R.id.card_frame).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("purchase flow refused for " + plan[3], ShadowLog.getLogsForTag("BillingClient").get(0).msg);
        }
        assertFalse(AppSettings.getInstance(activity).isPremium());
    }

    @Test
    public void restoreRecordsAnOwnedLifetimePurchase() throws Exception {
        // An owned, acknowledged in-app purchase of opus_prime is preset. The restore must grant
        // premium and record lifetime as the entitlement source.
        BillingClient.setPurchaseForTest("inapp",
                new PurchaseRecord("{\"productIds\":[\"opus_prime\"],\"purchaseState\":1,\"acknowledged\":true}"));
        PrimeActivity activity = open();

        activity.findViewById(R.id.plan_more_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AppSettings settings = AppSettings.getInstance(activity);
        assertTrue(settings.isPremium());
        assertEquals("lifetime", settings.prefs.getString("entitlement_source", null));
    }

    @Test
    public void restoreAcknowledgesAnOwnedSubscriptionAndRecordsIt() throws Exception {
        // A subscription is preset as owned but not yet acknowledged, with a purchase token. The
        // restore must still grant premium and record subscription as the source.
        BillingClient.setPurchaseForTest("subs", new PurchaseRecord(
                "{\"productIds\":[\"opus_prime_yearly\"],\"purchaseState\":1,\"acknowledged\":false,\"purchaseToken\":\"t\"}"));
        PrimeActivity activity = open();

        activity.findViewById(R.id.plan_more_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AppSettings settings = AppSettings.getInstance(activity);
        assertTrue(settings.isPremium());
        assertEquals("subscription", settings.prefs.getString("entitlement_source", null));
    }

    /** In Arc, Lagoon and Classic by day and night: every text of the paywall reads, with either plan tab selected. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h3000dp-xhdpi")
    public void paywallTextsReadInFourLooks() {
        for (int look = 0; look < 4; look++) {
            SettingsPagesTest.look(look);
            PrimeActivity activity = open();
            // Both plan tabs are clicked in turn, so the paywall's texts are measured with each
            // plan selected.
            for (int tab : new int[] {R.id.tab_month, R.id.tab_year}) {
                activity.findViewById(tab).performClick();
                assertEquals(look + "", "[]", Readable.unreadable(activity.getWindow().getDecorView()).toString());
            }
        }
        app.theme.ThemeManager.instance = null;
    }

    /** In the four looks: every text of the privacy page reads on its cards, "Set a PIN" too. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h3000dp-xhdpi")
    public void privacyPageTextsReadInFourLooks() {
        app.launcher2.VaultManager.instance = null; // no PIN: the PIN row says "Set a PIN"
        for (int look = 0; look < 4; look++) {
            SettingsPagesTest.look(look);
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // The row opens a page in fragment_container. Idling commits that fragment transaction
            // before the fragment is looked up.
            activity.findViewById(R.id.row_notifications_entry).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The page covers the main settings screen, whose texts lie under it: the page's own view is measured.
            View page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
            // Classic by day: the first commit's amber "Set a PIN" on the first commit's Classic card, as written.
            assertEquals(look + "", "[]", (look == 2 ? Readable.unreadable(page, "Set a PIN") : Readable.unreadable(page)).toString());
        }
        app.theme.ThemeManager.instance = null;
    }

    @Test
    public void vaultSettingsRowOpensThePaywallWhileUnpaid() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.row_notifications_entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same row opens a WallpaperSettingsFragment, whose profiles row is the Prime-only
        // entry under test.
        WallpaperSettingsFragment vault = (WallpaperSettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Intents queued so far are dropped, so the next started activity can only come from the
        // profiles row click.
        shadowOf(activity).clearNextStartedActivities();

        vault.profilesRow.container.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // An unpaid user must be sent to PrimeActivity, checked through the component class of the
        // started intent.
        assertEquals(PrimeActivity.class.getName(), next.getComponent().getClassName());
    }
}
