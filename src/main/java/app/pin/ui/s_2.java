package app.pin.ui;

/** A callback type that the shared catalogue and background-settings helpers both take on; nothing calls through it. */
public interface s_2 {
}
