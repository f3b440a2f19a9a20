package app.menu;

/**
 * Divider line between items.
 */
public final class DividerItem implements MenuItem2 {
}
