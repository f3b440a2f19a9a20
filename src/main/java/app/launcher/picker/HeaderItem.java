package app.launcher.picker;

/** The "Opus widgets" row of the widget panel; tapping it lists the launcher's own widgets. */
public final class HeaderItem {
}
