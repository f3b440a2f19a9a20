package zennotec.launcher.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeDockTest {

    @Test
    public void tappingADockSlotStartsItsApp() {
        Context context = RuntimeEnvironment.getApplication();
        StartHost.installApps();
        shadowOf((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                .addEnabledPackage(Process.myUserHandle(), "org.example.mail");
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        // The dock as an earlier version stored it: one app, in slot 0.
        context.getSharedPreferences("opus_dock", 0).edit().putString("dock_apps", "[\"org.example.mail\"]").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Drops what the start itself opened.
        }
        home.dockSlotViews[0].performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("org.example.mail", started.getComponent().getPackageName());
    }
}
