package app.charging.hud;

/** Given each battery reading while the charging HUD is shown (OverlayManager's listeners). */
public interface ChargingStateListener {
    void bindTelemetry(TelemetrySnapshot telemetrySnapshot);
}
