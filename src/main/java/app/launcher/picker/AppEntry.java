package app.launcher.picker;

/**
 * The built-in widget of the widget picker (the weather orbit, 4 by 3 cells); it carries no data.
 */
public final class AppEntry {
}
