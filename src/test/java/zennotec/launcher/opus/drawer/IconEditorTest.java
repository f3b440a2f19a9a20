package zennotec.launcher.opus.drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.iconpack.AppIconPickerSheet;
import zennotec.launcher.opus.MainActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** J25 per-app icon editor: without Prime, applying a new colour stores nothing and closes the sheet; with Prime it is stored. */
@RunWith(RobolectricTestRunner.class)
public class IconEditorTest {

    /** Singletons that would keep an earlier test's context, stored colour or purchase. */
    @org.junit.Before
    @org.junit.After
    public void reset() {
        app.prime.flow.AppSettings.instance = null;
        app.prime.flow.PrimeBillingManager.instance = null;
        icons.IconColorStore.instance = null;
        com.android.billingclient.api.BillingClient.setPurchaseForTest(null, null);
    }

    @Test
    public void applyWithoutPrimeStoresNothing() {
        MainActivity activity = applyFirstColourToMaps();
        assertFalse(activity.getSharedPreferences("opus_icon_colors", 0).contains("color_org.example.maps"));
        assertFalse(activity.getSharedPreferences("opus_icon_sources", 0).contains("org.example.maps"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("edit_icon_sheet"));
    }

    /** J25: once Prime is restored on the Prime screen, the chosen colour is stored. */
    @Test
    public void applyWithPrimeStoresColour() throws Exception {
        com.android.billingclient.api.BillingClient.setPurchaseForTest("inapp", new app.billing.PurchaseRecord(
                "{\"productIds\":[\"opus_prime\"],\"purchaseState\":1,\"acknowledged\":true}"));
        zennotec.launcher.opus.PrimeActivity prime = Robolectric.buildActivity(zennotec.launcher.opus.PrimeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        prime.findViewById(zennotec.launcher.opus.R.id.plan_more_button).performClick();
        ShadowLooper.idleMainLooper();
        MainActivity activity = applyFirstColourToMaps();
        assertFalse(activity.getSharedPreferences("opus_icon_colors", 0).getAll().isEmpty());
    }

    /** Opens home's icon editor for Maps, picks its first colour and applies it. */
    static MainActivity applyFirstColourToMaps() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showEditIconSheet("org.example.maps");
        ShadowLooper.idleMainLooper();
        AppIconPickerSheet sheet = (AppIconPickerSheet) activity.getSupportFragmentManager().findFragmentByTag("edit_icon_sheet");
        sheet.colorGrid.getChildAt(0).performClick();
        sheet.applyButton.performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** In Arc, Lagoon and Classic by day and night: every text of the icon editor reads on its sheet (with Prime, so none is dimmed). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void editorTextsReadInFourLooks() {
        for (int look = 0; look < 4; look++) {
            zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            app.prime.flow.AppSettings.getInstance(activity).setPremium("test", true);
            activity.showEditIconSheet("org.example.maps");
            ShadowLooper.idleMainLooper();
            AppIconPickerSheet sheet = (AppIconPickerSheet) activity.getSupportFragmentManager().findFragmentByTag("edit_icon_sheet");
            org.junit.Assert.assertEquals(look + "", "[]", zennotec.launcher.opus.Readable.unreadable(sheet.getDialog().getWindow().getDecorView()).toString());
        }
        app.theme.ThemeManager.instance = null;
    }
}
