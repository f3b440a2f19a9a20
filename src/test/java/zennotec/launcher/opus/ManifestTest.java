/*
 * Robolectric checks that the manifest's declarations lead to working screens: the HOME intent
 * resolves to MainActivity, the icon test screen lists every app StartHost.installApps adds and
 * applies or refuses theme tiles, and Settings can reach the icon-pack screen and queue the
 * icon-set sync. The second test depends on StartHost for its installed apps and expected count.
 * State can carry between calls through the ThemeManager instance, WorkManager and the shadow
 * package manager, so each test sets up its own inputs before it builds an activity.
 */
package zennotec.launcher.opus;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import app.theme.ThemeManager;
import zennotec.launcher.opus.ui.icon.IconPackActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void homeIntentResolvesToMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is limited to this app's package, so only the app's own HOME activity can
        // match and another launcher on the device cannot.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(context.getPackageName());
        // resolveActivity returns null when nothing matches, so an undeclared HOME filter fails
        // with a NullPointerException on the next line rather than a clean assertion.
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        assertEquals("zennotec.launcher.opus.MainActivity", info.activityInfo.name);
        assertEquals("Opus", context.getString(R.string.app_name));
    }

    /** The declared icon test screen shows every app's rendered icon; its tiles apply a free theme and, without Prime, refuse a premium one. */
    @Test
    public void iconTestScreenRendersIconsAndLocksPremiumThemes() throws Exception {
        // Registers the eight apps in StartHost.APPS, which gives the screen icons to render and
        // fixes the expected child count checked below.
        StartHost.installApps();
        Context context = RuntimeEnvironment.getApplication();
        Intent open = new Intent(context, IconTestActivity.class);
        // A non-null result shows the activity is declared in the manifest, not just present on
        // the classpath.
        assertNotNull(context.getPackageManager().resolveActivity(open, 0));
        IconTestActivity screen = Robolectric.buildActivity(IconTestActivity.class, open).setup().get();
        // Polls at most 100 times with a 50 ms real sleep (about 5 s), idling the main looper each
        // time so work posted back from the icon loading can run; it stops as soon as screen.icons
        // is set.
        for (int i = 0; i < 100 && screen.icons == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ViewGroup icons = screen.findViewById(R.id.icon_test_icons);
        // One child per installed app: with StartHost.APPS this must be exactly 8.
        assertEquals(StartHost.APPS.length, icons.getChildCount());
        assertNotNull(((ImageView) icons.getChildAt(0)).getDrawable());

        ViewGroup tiles = screen.findViewById(R.id.icon_test_themes);
        // Clicks both the Lagoon and the Orchard tiles. Whatever their order, the free one must
        // end up selected and the premium one must be refused, because a refused click leaves the
        // selection unchanged.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            String label = ((TextView) tiles.getChildAt(i)).getText().toString();
            if (label.equals("Lagoon") || label.equals("Orchard")) tiles.getChildAt(i).performClick();
        }
        // Still "lagoon" after both clicks, so the premium tile changed nothing but raised the
        // toast checked next.
        assertEquals("lagoon", ThemeManager.getInstance(screen).getSelectedThemeId());
        assertEquals("Prime feature", ShadowToast.getTextOfLatestToast());
    }

    /** The icon test screen's theme tiles stand out from its window. */
    @Test
    public void iconTestTilesStandOutFromTheWindow() {
        // No apps are installed here, since only the first theme tile is read.
        IconTestActivity screen = Robolectric.buildActivity(IconTestActivity.class).setup().get();
        TextView tile = (TextView) ((ViewGroup) screen.findViewById(R.id.icon_test_themes)).getChildAt(0);
        // The cast assumes the window background is a plain colour; any other drawable fails with
        // a ClassCastException.
        int window = ((ColorDrawable) screen.getWindow().getDecorView().getBackground()).getColor();
        // Uses the same 3:1 threshold that Readable applies to whole screens.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(tile.getCurrentTextColor(), window) >= 3);
    }

    /**
     * A27 started at Settings (the splash never ran): with the manifest's providers started as a device starts them
     * with the process, the icon packs' "Sync again" queues the icon-set sync.
     */
    @Test
    public void syncAgainFromSettingsQueuesTheSync() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills app.providers with the manifest's providers; each class named there
        // must load from the test classpath or Class.forName throws.
        PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : app.providers) {
            // Each provider is created with its own ProviderInfo, as a device does at process
            // start, because no splash runs to set things up first.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // A device has an icon for the app's own package, and a network.
        shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(), new ColorDrawable(0xFF3366CC));
        // The three calls below make the active network report internet capability, so a
        // connectivity check in the sync path sees the device as online.
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.card_app_icon).performClick();
        // Builds the icon-pack screen from the intent Settings actually started, so this also
        // checks that the card is wired to that screen.
        IconPackActivity icons = Robolectric.buildActivity(IconPackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        icons.syncButton.performClick();
        // Waits up to 5 s for the work infos under the unique name "opus_icon_sync"; a size of 1
        // means one sync was enqueued.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("opus_icon_sync").get(5, TimeUnit.SECONDS).size());
    }
}
