/*
 * Exercises the stopwatch model directly, through the notification action receiver, and through
 * its fragment page. A new Stopwatch built on the same context reads back whatever the previous
 * instance saved, and the tests use this to check persisted state. The main looper is idled for
 * set spans to advance time. The last test lays out the page at a fixed screen size, drives its
 * buttons, and feeds a rotation vector event to check the compass reading.
 */
package app.stopwatch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import zennotec.launcher.opus.R;

import zennotec.launcher.opus.ui.glance.chrono.StopwatchActionReceiver;

/** Stopwatch laps are cumulative totals taken only while running, and the state survives a restart; the compass
 *  page's start button runs it, and its compass follows the rotation sensor. */
@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {

    @Test
    public void lapsAndTimeSurviveRestart() {
        Context context = RuntimeEnvironment.getApplication();
        Stopwatch stopwatch = new Stopwatch(context);
        // A lap taken before start is ignored, so the list stays empty.
        stopwatch.lap();
        assertTrue(stopwatch.laps.isEmpty());

        // Laps come out near 1500 ms and 2000 ms, and since no time passes between the second lap
        // and the pause, the elapsed time equals the last lap exactly.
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

        // A second instance on the same context reloads the paused state, the elapsed time and the
        // laps.
        Stopwatch restored = new Stopwatch(context);
        assertFalse(restored.running);
        assertEquals(elapsed, restored.getElapsedMillis());
        assertEquals(stopwatch.laps, restored.laps);

        restored.reset();
        // The reset is saved too, so a fresh instance starts from zero.
        assertEquals(0, new Stopwatch(context).getElapsedMillis());
    }

    @Test
    public void notificationPauseActionStopsTheStopwatch() {
        Context context = RuntimeEnvironment.getApplication();
        // Granted so that the stopwatch can post its notification.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new Stopwatch(context).start();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        // The result is read from a new instance, since the receiver does not hold the one started
        // above.
        new StopwatchActionReceiver().onReceive(context, new Intent("zennotec.launcher.opus.STOPWATCH_PAUSE"));

        Stopwatch restored = new Stopwatch(context);
        assertFalse(restored.running);
        // At least the 1000 ms idled while running is kept after the pause, and exactly one
        // notification is still posted.
        assertTrue(restored.getElapsedMillis() >= 1000);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertEquals(1, Shadows.shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void runningSpanRestartsAfterAReboot() {
        Context context = RuntimeEnvironment.getApplication();
        new Stopwatch(context).start();
        // Five seconds pass while running, which a kept anchor would report as elapsed time.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The device restarts: its boot count goes up, and the anchor saved before is from the old boot.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.BOOT_COUNT,
                Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, -1) + 1);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        StopwatchFragment chrono = new StopwatchFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chrono).commitNow();

        // The fragment sees an anchor from an older boot and restarts the running span, so the
        // stopwatch still runs but shows under one second instead of about five.
        assertTrue(chrono.stopwatch.running);
        assertTrue(chrono.stopwatch.getElapsedMillis() < 1000);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void chronoPageStartsTheStopwatchAndItsCompassFollowsTheSensor() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        Shadows.shadowOf(sensors).addSensor(rotation);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        StopwatchFragment chrono = new StopwatchFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chrono).commitNow();

        ShadowLooper.idleMainLooper();
        View startStop = chrono.getView().findViewById(R.id.start_stop_action);
        View lap = chrono.getView().findViewById(R.id.lap_action);
        // The mode tabs, start / stop, lap and reset are laid out with room of their own and read their action.
        for (int id : new int[]{R.id.start_label, R.id.stop_label, R.id.reset_action, R.id.start_stop_action, R.id.lap_action}) {
            TextView control = chrono.getView().findViewById(id);
            assertTrue(control.isShown() && control.getHeight() > 0 && control.getText().length() > 0);
        }
        assertTrue(chrono.startIcon.getDrawable() != null && chrono.stopIcon.getDrawable() != null);
        startStop.performClick();
        assertTrue(chrono.stopwatch.running);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        lap.performClick();
        lap.performClick();
        ShadowLooper.idleMainLooper();
        // Two lap clicks, made one second after the start, give two rows in the lap list.
        assertEquals(2, chrono.lapList.getChildCount());

        chrono.getView().findViewById(R.id.stop_button_frame).performClick();
        ShadowLooper.idleMainLooper();
        // A turn of 100.5° about the vertical axis: the phone points east.
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                new float[]{0f, 0f, -0.76884183f, 0.63943900f, 0f}).build());

        // The bearing is compared within 0.1 degree, while the label shows only whole degrees.
        assertEquals(100.5f, chrono.chronoView.bearing, 0.1f);
        assertEquals("100°", chrono.bearingView.getText().toString());
        assertEquals("E · MAGNETIC NORTH", chrono.directionView.getText().toString());
    }
}
