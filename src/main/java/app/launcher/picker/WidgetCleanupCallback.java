package app.launcher.picker;

/** Marks the home screen's action handler, which frees the widget id of a widget removed from the grid. */
public interface WidgetCleanupCallback {
}
