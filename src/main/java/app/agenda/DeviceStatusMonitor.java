/*
 * Collects a snapshot of device status into public fields that callers read directly: battery,
 * RAM, storage, network type, screen brightness and CPU counters. The constructor fills memory,
 * storage, network and brightness on the calling thread, then queues a DeviceStatusTask on a
 * single daemon worker. Battery fields change only when a caller passes a battery broadcast intent
 * to onBatteryChanged. readCpuTimes returns cumulative counters since boot, so a usage figure
 * needs the difference of two readings. Each read method catches its own exceptions and leaves the
 * previous value or a dash placeholder.
 */
package app.agenda;

import zennotec.launcher.opus.R;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.icon.load.NamedDaemonThreadFactory;

public final class DeviceStatusMonitor {

    public final Context context;

    /**
     * Percent of the reported scale after onBatteryChanged; stays 0 until the first intent
     * arrives.
     */
    public int batteryLevel = 0;
    public boolean batteryCharging = false;
    public float batteryTemperature = 0f;
    public String batteryHealth = "unknown";

    /**
     * RAM is in MiB and storage in GiB, both truncated by integer division; volatile so a write on
     * one thread is visible to readers on another.
     */
    public volatile long totalRam = 0;
    public volatile long availableRam = 0;
    public volatile long totalStorage = 0;
    public volatile long availableStorage = 0;
    public volatile int cpuPercent = 0;
    public long lastCpuIdle = 0;
    public long lastCpuTotal = 0;
    /**
     * Holds either a localized label or the dash placeholder when the type can't be determined.
     */
    public volatile String networkType = "—";
    public volatile int brightness = 0;

    /**
     * A single thread, so queued tasks run one at a time in submission order.
     */
    public final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedDaemonThreadFactory(10));

    public static volatile DeviceStatusMonitor instance;

    public DeviceStatusMonitor(Context context) {
        this.context = context;
        readMemoryInfo();
        readStorageInfo();
        readNetworkType();
        readBrightness();
        // Queued after the synchronous reads, so those fields are already filled when the task
        // starts.
        executor.execute(new DeviceStatusTask(this, 0));
    }

    public void readBrightness() {
        try {
            int rawBrightness = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    127);
            // Maps the 0–255 setting to a truncated percent. For example, 127 (the fallback when
            // the setting is absent) gives 127/255*100 = 49.8, stored as 49. If the call throws,
            // the old value stays.
            brightness = (int) ((rawBrightness / 255f) * 100f);
        } catch (Exception e) {
        }
    }

    public void readNetworkType() {
        try {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // There are two different outcomes here: a missing service or missing capabilities
            // give the dash, while having no active network gives the localized disconnected
            // label.
            if (cm == null) { networkType = "—"; return; }
            android.net.Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork == null) {
                networkType = context.getString(R.string.device_status_network_disconnected);
                return;
            }
            android.net.NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
            if (caps == null) { networkType = "—"; return; }
            // Transports are tested in the order Wi‑Fi, cellular, ethernet, so a network reporting
            // several of them takes the first match. Any other transport falls to the dash.
            if (caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)) {
                networkType = context.getString(R.string.device_status_network_wifi);
            } else if (caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR)) {
                networkType = context.getString(R.string.device_status_network_mobile);
            } else if (caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET)) {
                networkType = context.getString(R.string.device_status_network_ethernet);
            } else {
                networkType = "—";
            }
        } catch (Exception e) {
            networkType = "—";
        }
    }

    public void readMemoryInfo() {
        try {
            android.app.ActivityManager am = (android.app.ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // Converts bytes to MiB by integer division, e.g. 3,221,225,472 bytes becomes 3072. If
            // the service is null, the resulting exception is caught and the old values stay.
            totalRam = mi.totalMem / (1024 * 1024);
            availableRam = mi.availMem / (1024 * 1024);
        } catch (Exception ignored) {}
    }

    public void readStorageInfo() {
        try {
            java.io.File path = android.os.Environment.getDataDirectory();
            android.os.StatFs stat = new android.os.StatFs(path.getAbsolutePath());
            long blockSize = stat.getBlockSizeLong();
            // Multiplies before dividing, so the result is in whole GiB. For example, 15,000,000
            // blocks of 4096 bytes is 61,440,000,000 bytes, which gives 57.
            totalStorage = (stat.getBlockCountLong() * blockSize) / (1024 * 1024 * 1024);
            availableStorage = (stat.getAvailableBlocksLong() * blockSize) / (1024 * 1024 * 1024);
        } catch (Exception ignored) {}
    }

    public void onBatteryChanged(Intent intent) {
        if (intent == null) return;
        // The level is raw until scaled: level 45 on scale 50 becomes 45/50*100 = 90. A missing
        // scale defaults to 100, which leaves the level unchanged. A zero or negative scale skips
        // the division entirely.
        batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (scale > 0) batteryLevel = (int) ((batteryLevel / (float) scale) * 100f);

        // The extra is in tenths of a degree Celsius, so 312 becomes 31.2.
        batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A full battery counts as charging, so a plugged-in full battery still reads as charging.
        batteryCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL);

        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        // Health values not listed here, including the unknown constant, map to the unknown label.
        batteryHealth = switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD            -> context.getString(R.string.device_status_health_good);
            case BatteryManager.BATTERY_HEALTH_OVERHEAT        -> context.getString(R.string.device_status_health_overheat);
            case BatteryManager.BATTERY_HEALTH_DEAD            -> context.getString(R.string.device_status_health_dead);
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE    -> context.getString(R.string.device_status_health_over_voltage);
            case BatteryManager.BATTERY_HEALTH_COLD            -> context.getString(R.string.device_status_health_cold);
            default                                            -> context.getString(R.string.device_status_health_unknown);
        };
    }

    // Returns {idle time, total time} from the aggregate cpu line, or null on failure.
    public static long[] readCpuTimes() {
        try (java.io.BufferedReader br =
                     new java.io.BufferedReader(new java.io.FileReader("/proc/stat"))) {
            // Only the first line is read, because it carries the totals across all CPUs; a
            // missing or non-cpu line yields null.
            String line = br.readLine();
            if (line == null || !line.startsWith("cpu")) return null;
            // After splitting, parts[0] is the label and parts[1..7] are user, nice, system, idle,
            // iowait, irq and softirq in clock ticks. A shorter line throws and yields null.
            String[] parts = line.trim().split("\\s+");
            long user    = Long.parseLong(parts[1]);
            long nice    = Long.parseLong(parts[2]);
            long system  = Long.parseLong(parts[3]);
            long idle    = Long.parseLong(parts[4]);
            long iowait  = Long.parseLong(parts[5]);
            long irq     = Long.parseLong(parts[6]);
            long softirq = Long.parseLong(parts[7]);
            // iowait is counted as idle, so the idle share over an interval is the difference in
            // idleTotal divided by the difference in cpuTotal.
            long idleTotal  = idle + iowait;
            long cpuTotal   = user + nice + system + idle + iowait + irq + softirq;
            return new long[]{idleTotal, cpuTotal};
        } catch (Exception e) {
            return null;
        }
    }

}
