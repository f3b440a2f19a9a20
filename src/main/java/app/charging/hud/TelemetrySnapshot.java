package app.charging.hud;

/**
 * One reading of the battery while charging, as the HUD shows it: level (%), voltage (V), current
 * (A), watts, temperature (°C), the charger's name and the time to full (ms, 0 when unknown).
 */
public final class TelemetrySnapshot {
    public final int level;
    public final float voltage;
    public final float current;
    public final float watts;
    public final float temperature;
    public final String name;
    public final long timeRemainingMs;

    public TelemetrySnapshot(int level, float voltage, float current, float watts, float temperature, String name, long timeRemainingMs) {
        this.level = level;
        this.voltage = voltage;
        this.current = current;
        this.watts = watts;
        this.temperature = temperature;
        this.name = name;
        this.timeRemainingMs = timeRemainingMs;
    }
}
