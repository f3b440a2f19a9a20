package viewtree;

import app.viewtree.ViewInsetsHelper;

/** The window-insets calls of {@link ViewInsetsHelper} under the name some callers use. */
public final class InsetsCompat extends ViewInsetsHelper {
}
