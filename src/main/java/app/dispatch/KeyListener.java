package app.dispatch;

/**
 * Receives the keys typed on the Opus keyboard view (the sheet's KeyActionHandler).
 */
public interface KeyListener {
}
