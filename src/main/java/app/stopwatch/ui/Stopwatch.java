package app.stopwatch.ui;

import app.dispatch.DelayedTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Simple stopwatch that tracks elapsed time using SystemClock.elapsedRealtime()
 * and persists its state in SharedPreferences.
 */
public final class Stopwatch {

    private static final String KEY_ACCUMULATED = "sw_accumulated_ms";
    private static final String KEY_RUNNING = "sw_running";
    private static final String KEY_STARTED_AT = "sw_started_at_elapsed";
    private static final String KEY_LAPS = "sw_laps_csv";
    private static final String KEY_BOOT_COUNT = "sw_boot_count";

    public final Handler handler;
    public long accumulatedMs;
    public long startedAtMs;
    public boolean running;
    public final ArrayList<Long> laps;
    public final SharedPreferences prefs;
    public StopwatchFragment listener;

    public final DelayedTask tickTask;
    private final int bootCount;

    public Stopwatch(Context context) {
        handler = new Handler(Looper.getMainLooper());
        accumulatedMs = 0;
        startedAtMs = 0;
        running = false;
        laps = new ArrayList<>();
        tickTask = new DelayedTask(19, this);
        prefs = context.getApplicationContext()
                .getSharedPreferences("opus_chrono", Context.MODE_PRIVATE);
        // Restore persisted state
        accumulatedMs = prefs.getLong(KEY_ACCUMULATED, 0);
        running = prefs.getBoolean(KEY_RUNNING, false);
        long savedStartedAt = prefs.getLong(KEY_STARTED_AT, 0);
        bootCount = Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, -1);
        boolean rebooted = prefs.getInt(KEY_BOOT_COUNT, bootCount) != bootCount;
        if (rebooted) savedStartedAt = 0;
        // Restoring the saved anchor keeps elapsed time counting across restarts. A missing or
        // non-positive anchor, or one saved before a reboot, restarts the current span from now.
        if (running) {
            // If we were running before, keep the saved start anchor
            // (falling back to now if none was saved)
            startedAtMs = savedStartedAt > 0 ? savedStartedAt : SystemClock.elapsedRealtime();
        } else {
            startedAtMs = 0;
        }
        // Restore laps
        laps.clear();
        String lapsCsv = prefs.getString(KEY_LAPS, "");
        if (lapsCsv != null && !lapsCsv.isEmpty()) {
            // Example: "12,,x,30" restores [12, 30]. Empty parts and entries that fail to parse
            // are skipped.
            for (String part : lapsCsv.split(",")) {
                if (!part.isEmpty()) {
                    try {
                        laps.add(Long.parseLong(part));
                    } catch (NumberFormatException ignored) {
                        // Corrupt entry - skip
                    }
                }
            }
        }
        // The new anchor is stored at once, so resumeFromSavedState does not read the old one.
        if (rebooted) saveState();
    }

    public void saveState() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_ACCUMULATED, accumulatedMs);
        editor.putLong(KEY_STARTED_AT, startedAtMs);
        editor.putBoolean(KEY_RUNNING, running);
        editor.putInt(KEY_BOOT_COUNT, bootCount);
        // The key is removed when there are no laps, and the constructor then reads its "" default
        // as no laps.
        if (laps.isEmpty()) {
            editor.remove(KEY_LAPS);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < laps.size(); i++) {
                if (i > 0) sb.append(',');
                sb.append(laps.get(i));
            }
            editor.putString(KEY_LAPS, sb.toString());
        }
        // apply writes asynchronously. The fields are already updated in memory.
        editor.apply();
    }

    public long getElapsedMillis() {
        if (running) {
            // Example: with 5000 ms accumulated and 1000 ms since startedAtMs, this returns 6000.
            return accumulatedMs + (SystemClock.elapsedRealtime() - startedAtMs);
        }
        return accumulatedMs;
    }

    public boolean hasStarted() {
        // Paused at 0 ms counts as not started.
        return running || accumulatedMs > 0;
    }

    public void start() {
        if (running) return;
        // A new span starts now; time from earlier spans stays in accumulatedMs.
        startedAtMs = SystemClock.elapsedRealtime();
        running = true;
        saveState();
        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, 33L);
        notifyListener();
    }

    /** Records the current elapsed total as a lap; laps are taken only while running. */
    public void lap() {
        if (!running) return;
        laps.add(getElapsedMillis());
        saveState();
        if (listener != null) {
            listener.setLaps(Collections.unmodifiableList(new ArrayList<>(laps)));
        }
    }

    /**
     * Re-reads the saved state, which a notification action may have changed through another
     * instance, restarts or stops the tick loop to match and shows it on the listener.
     */
    public void resumeFromSavedState() {
        accumulatedMs = prefs.getLong(KEY_ACCUMULATED, 0);
        running = prefs.getBoolean(KEY_RUNNING, false);
        long savedStartedAt = prefs.getLong(KEY_STARTED_AT, 0);
        startedAtMs = !running ? 0 : savedStartedAt > 0 ? savedStartedAt : SystemClock.elapsedRealtime();
        laps.clear();
        for (String part : prefs.getString(KEY_LAPS, "").split(",")) {
            try {
                if (!part.isEmpty()) laps.add(Long.parseLong(part));
            } catch (NumberFormatException ignored) {
                // Corrupt entry - skip
            }
        }
        handler.removeCallbacks(tickTask);
        if (running) {
            handler.postDelayed(tickTask, 33L);
        }
        notifyListener();
    }

    public void pause() {
        if (!running) return;
        // Folds the running span into accumulatedMs, so a paused stopwatch needs no anchor.
        accumulatedMs += SystemClock.elapsedRealtime() - startedAtMs;
        running = false;
        startedAtMs = 0;
        saveState();
        handler.removeCallbacks(tickTask);
        notifyListener();
    }

    public void reset() {
        running = false;
        accumulatedMs = 0;
        startedAtMs = 0;
        laps.clear();
        saveState();
        handler.removeCallbacks(tickTask);
        notifyListener();
        if (listener != null) {
            // The listener gets an unmodifiable copy, so it cannot change the stored laps.
            listener.setLaps(Collections.unmodifiableList(new ArrayList<>(laps)));
        }
    }

    public void notifyListener() {
        StopwatchFragment live = listener;
        if (live != null) {
            live.updateDisplay(running, getElapsedMillis());
        }
    }

    public static String formatTime(long millis) {
        // Negative input clamps to "00:00.00".
        if (millis < 0) millis = 0;
        long centis = (millis / 10) % 100;
        long secs = (millis / 1000) % 60;
        // Minutes never wrap into hours: 3723456 ms formats as "62:03.45".
        long mins = millis / 60000;
        return String.format(Locale.US, "%02d:%02d.%02d", mins, secs, centis);
    }
}
