package app.stopwatch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import zennotec.launcher.opus.ui.glance.chrono.StopwatchActionReceiver;

/** Stopwatch laps are cumulative totals taken only while running, and the state survives a restart. */
@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {

    @Test
    public void lapsAndTimeSurviveRestart() {
        Context context = RuntimeEnvironment.getApplication();
        Stopwatch stopwatch = new Stopwatch(context);
        stopwatch.lap();
        assertTrue(stopwatch.laps.isEmpty());

        stopwatch.start();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        stopwatch.lap();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        stopwatch.lap();
        stopwatch.pause();
        assertEquals(2, stopwatch.laps.size());
        assertTrue(stopwatch.laps.get(1) > stopwatch.laps.get(0));
        long elapsed = stopwatch.getElapsedMillis();
        assertEquals(stopwatch.laps.get(1).longValue(), elapsed);

        Stopwatch restored = new Stopwatch(context);
        assertFalse(restored.running);
        assertEquals(elapsed, restored.getElapsedMillis());
        assertEquals(stopwatch.laps, restored.laps);

        restored.reset();
        assertEquals(0, new Stopwatch(context).getElapsedMillis());
    }

    @Test
    public void notificationPauseActionStopsTheStopwatch() {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new Stopwatch(context).start();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        new StopwatchActionReceiver().onReceive(context, new Intent("zennotec.launcher.opus.STOPWATCH_PAUSE"));

        Stopwatch restored = new Stopwatch(context);
        assertFalse(restored.running);
        assertTrue(restored.getElapsedMillis() >= 1000);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertEquals(1, Shadows.shadowOf(manager).getAllNotifications().size());
    }
}
