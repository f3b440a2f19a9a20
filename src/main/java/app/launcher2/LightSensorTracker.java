/*
 * Handles light-sensor events for the theme. Each reading is clamped and folded into a running lux
 * average, and the average is mapped to a level that becomes ThemeManager's dim amount. One
 * tracker, built on the application context, is shared through getInstance. Smoothing runs on
 * every event, the local listener list is pruned at most every 200 ms, and the level is recomputed
 * at most every 500 ms.
 */
package app.launcher2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;

import zennotec.launcher.opus.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// Light sensor tracker that maps smoothed lux to a brightness level for ThemeManager.
public final class LightSensorTracker implements SensorEventListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built tracker.
     */
    public static volatile LightSensorTracker instance;
    public final Context context;
    public final SensorManager sensorManager;
    public final Sensor lightSensor;
    public final boolean outdoorModeEnabled;

    /**
     * Running lux average that starts at 0, so early readings raise it gradually.
     */
    public float smoothedLux = 0f;
    public float brightnessLevel = 0f;
    public long lastAdjustTime = 0L;
    public long lastCleanTime = 0L;

    private static final float ALPHA = 0.2f;
    private static final float SENSITIVITY_LUX = 1000f;
    private static final long THROTTLE_MS = 500L;
    private static final long ADJUST_MS = 200L;

    public final ArrayList listeners = new ArrayList();

    public LightSensorTracker(Context context) {
        new Handler(Looper.getMainLooper());
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Stays null when the sensor service is missing or the device has no light sensor.
        this.lightSensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) : null;
        this.outdoorModeEnabled = context.getSharedPreferences("opus_settings", Context.MODE_PRIVATE)
                .getBoolean("outdoor_mode_enabled", true);
    }

    public static LightSensorTracker getInstance(MainActivity activity) {
        if (instance == null) {
            synchronized (LightSensorTracker.class) {
                if (instance == null) {
                    instance = new LightSensorTracker(activity.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor.getType() != Sensor.TYPE_LIGHT) return;

        // Readings are clamped to 0..50000 lux before smoothing, so one extreme or negative value
        // has bounded weight.
        float clamped = Math.max(0f, Math.min(50000f, event.values[0]));
        // Each reading contributes 20%. Starting from 0, a clamped 1000 lux gives 200, and a
        // second 1000 gives 360.
        smoothedLux = ALPHA * clamped + (1f - ALPHA) * smoothedLux;

        long now = System.currentTimeMillis();
        if (now - lastCleanTime >= ADJUST_MS) {
            lastCleanTime = now;
            // Cleared references are dropped; a live entry cannot be handled here.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (((WeakReference) listeners.get(i)).get() != null) {
                    throw new ClassCastException();
                }
                listeners.remove(i);
            }
        }

        if (now - lastAdjustTime >= THROTTLE_MS) {
            lastAdjustTime = now;

            float newLevel;
            // Below 1000 lux the level is 0. From 1000 to 3000 it stays under 0.25, with 2000 lux
            // giving 0.125. From 3000 to 8000 it starts at 0.5, with 5000 lux giving 0.56. At 8000
            // and above it is 1.
            if (smoothedLux < SENSITIVITY_LUX) {
                newLevel = 0f;
            } else if (smoothedLux < 3000f) {
                newLevel = (smoothedLux - SENSITIVITY_LUX) / 4000f * 0.5f;
            } else if (smoothedLux < 8000f) {
                newLevel = 0.5f + (smoothedLux - 3000f) / 10000f * 0.3f;
            } else {
                newLevel = 1.0f;
            }

            // Changes under 0.02 leave brightnessLevel, the dim amount and the listeners
            // untouched.
            if (Math.abs(newLevel - brightnessLevel) < 0.02f) return;

            brightnessLevel = newLevel;
            ThemeManager tm = ThemeManager.getInstance(context);
            tm.dimAmount = Math.max(0f, Math.min(1f, brightnessLevel));
            // Notify live theme listeners and drop cleared references.
            ArrayList themeListeners = tm.listeners;
            // Iterating a copy keeps this loop intact if a callback changes the theme manager's
            // list. Cleared references are then removed in a single removeAll.
            ArrayList snapshot = new ArrayList(themeListeners);
            ArrayList cleared = new ArrayList();
            for (int i = 0; i < snapshot.size(); i++) {
                WeakReference reference = (WeakReference) snapshot.get(i);
                ThemeSelectionListener listener = (ThemeSelectionListener) reference.get();
                if (listener == null) {
                    cleared.add(reference);
                    continue;
                }
                listener.onThemeSelected(tm.theme);
            }
            themeListeners.removeAll(cleared);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
