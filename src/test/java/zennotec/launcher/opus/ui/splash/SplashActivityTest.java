/*
 * Robolectric tests of the splash screen. It finishes as soon as it is created when the icon-sync
 * preference holds status 2. Offline, it shows its step texts on the main looper's timeline and
 * then finishes. Home starts it when the static splashShown flag is false. Its texts stay readable
 * in each of four looks.
 */
package zennotec.launcher.opus.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashFinishesAtOnceWhenIconsAreSynced() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the status is stored before the activity below is
        // built and created.
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRunsItsStepsOfflineAndFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No default network and no active network info leave the splash with no connection, so it
        // takes its offline path.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Robolectric moves its clock on by a frame for each animation frame; the steps' timeline is the handler's.
        ShadowChoreographer.setPaused(true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertFalse(splash.isFinishing());
        // After 3.2 s of handler time, the status text has reached the offline step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        assertEquals(context.getString(R.string.splash_step_offline), splash.statusView.getText().toString());
        // Four more seconds move the status text on to the background step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(context.getString(R.string.splash_step_background), splash.statusView.getText().toString());
        // idleFor moves the clock first, so the finish that step 0 posts 300 ms on is due after one more step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeHandsFirstStartToSplash() {
        // The flag is static and outlives other tests, so it is cleared here to make this a first
        // start.
        MainActivity.splashShown = false;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();
        // getNextStartedActivity returns the intent home started while it was created; its
        // component must name SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** In Arc, Lagoon and Classic by day and night: every text the splash shows while it works reads on it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void splashTextsReadInFourLooks() {
        ShadowChoreographer.setPaused(true);
        // Look indices 0 to 3 are applied through SettingsPagesTest.look, each before a fresh
        // splash is built.
        for (int look = 0; look < 4; look++) {
            zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
            // Readable.unreadable lists what it flags on the window; "[]" means nothing was
            // flagged, and the look index in the message shows which look failed.
            assertEquals(look + "", "[]", zennotec.launcher.opus.Readable.unreadable(splash.getWindow().getDecorView()).toString());
        }
        // ThemeManager is a static singleton, so it is cleared to keep the last look from reaching
        // later tests.
        app.theme.ThemeManager.instance = null;
    }
}
