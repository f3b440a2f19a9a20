/*
 * Checks the Pro entitlement gates on a fresh settings singleton: all are closed before any
 * purchase, the theme premium gate opens once a purchase is recorded, and full access closes again
 * when the purchase is revoked.
 */
package app.prime.flow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.theme.ThemeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Prime entitlement: every gate stays closed until the billing code records a purchase. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Before
    public void reset() {
        // Both singletons are cleared before each test so no entitlement state carries over from
        // another test in the same run.
        AppSettings.instance = null;
        ThemeManager.instance = null;
    }

    @Test
    public void gatesStayClosedWithoutPurchaseAndCloseAgainWhenItIsRevoked() {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings settings = AppSettings.getInstance(context);
        assertFalse(settings.isPro());
        assertFalse(settings.isVaultUnlocked());
        assertFalse(ThemeManager.getInstance(context).hasPremium());

        settings.setPremium("lifetime", true);
        assertTrue(ThemeManager.getInstance(context).hasPremium());

        settings.setPremium("", false);
        assertFalse(settings.hasFullAccess());
    }
}
