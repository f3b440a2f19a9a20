/*
 * Checks the first-run app setup end to end. Spotify is installed, home is started, setup is
 * marked pending and the static running flag is cleared before startSetupIfPending. The test polls
 * for the "app_setup" dialog, lays its window out by hand, then taps the first app row and the
 * confirm action. It passes only if Spotify is in one of the reloaded hub slots and the done flag
 * is set.
 */
package app.launcher;

import static app.launcher.ui2.CategoryPageTest.clickable;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.drawer.sheet.RowClickListener;
import app.folder.LauncherItem;
import app.hub.HubAppsRepository;
import app.launcher.ui2.CategoryPageTest;
import app.setup.AppSetup;
import app.setup.AppSetupDialogFragment;
import app.setup.DialogClickListener;
import zennotec.launcher.opus.MainActivity;

/** A20: the first-run app-setup dialog commits the chosen starter apps to the hub. */
@RunWith(RobolectricTestRunner.class)
public class AppSetupCommitTest {

    @Test
    public void chosenAppLandsInTheHub() throws Exception {
        // The install registers the app with both the package manager and LauncherApps, so setup
        // can offer it.
        CategoryPageTest.install("com.spotify.music", "Spotify");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = home.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
        // The pending flag is set after home has started; commit writes it synchronously before
        // setup reads it.
        prefs.edit().putBoolean("opus_app_setup_pending", true).commit();
        AppSetup.setupRunning = false; // a fresh process: static state may stay behind from other tests in this JVM
        AppSetup.startSetupIfPending(home);
        AppSetupDialogFragment dialog = null;
        // Polls up to 50 times at 100 ms, about 5 s. The sleep gives background work time to
        // finish, and the looper idle lets the dialog's transaction add it.
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            dialog = (AppSetupDialogFragment) home.getSupportFragmentManager().findFragmentByTag("app_setup");
        }
        assertNotNull("the app-setup dialog", dialog);
        View root = dialog.getDialog().getWindow().getDecorView();
        // A manual 1000×2000 layout makes the dialog's list bind its rows, so clickable can find
        // their listeners.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 2000);
        // Pick the app, then confirm.
        clickable(root, l -> l instanceof RowClickListener).performClick();
        // The dialog listener with action 0 is the confirm button.
        clickable(root, l -> l instanceof DialogClickListener && ((DialogClickListener) l).action == 0).performClick();
        // Lets the confirm's posted work finish before the hub is read.
        ShadowLooper.idleMainLooper();
        boolean inHub = false;
        // A new repository reads the stored slots, and any slot holding Spotify counts.
        for (Object slot : new HubAppsRepository(home).loadSlots()) inHub |= "com.spotify.music".equals(((LauncherItem) slot).packageName);
        assertTrue("Spotify is a hub app", inHub);
        // Completing setup also records it as done, so it is not offered again.
        assertTrue(prefs.getBoolean("opus_app_setup_done", false));
    }
}
