package app.agenda;

/**
 * Samples the device status on the monitor's worker: the CPU use since the previous /proc/stat
 * sample (kind 0 when the monitor starts, kind 1 on each dashboard refresh, which also re-reads
 * memory, storage, network and brightness).
 */
public final class DeviceStatusTask implements Runnable {
    public final DeviceStatusMonitor monitor;
    public final int kind;

    public DeviceStatusTask(DeviceStatusMonitor monitor, int kind) {
        this.monitor = monitor;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 0) {
            monitor.readMemoryInfo();
            monitor.readStorageInfo();
            monitor.readNetworkType();
            monitor.readBrightness();
        }
        long[] times = DeviceStatusMonitor.readCpuTimes();
        if (times == null) return;
        long idle = times[0] - monitor.lastCpuIdle;
        long total = times[1] - monitor.lastCpuTotal;
        // The first sample only sets the baseline.
        if (monitor.lastCpuTotal > 0 && total > 0) {
            monitor.cpuPercent = (int) Math.max(0, Math.min(100, Math.round(100.0 * (total - idle) / total)));
        }
        monitor.lastCpuIdle = times[0];
        monitor.lastCpuTotal = times[1];
    }
}
