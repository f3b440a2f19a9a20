package app.launcher.picker;

/** Marks the handler that places a weather card picked from the home menu. */
public interface WeatherAddListener {
}
