package app.viewtree;

/** The window-insets calls of {@link ViewInsetsHelper} under the name some callers use. */
public final class RootInsetsAccess extends ViewInsetsHelper {
}
