package app.menu;

/**
 * Starts a new column of the popup menu, or draws a divider when the menu has an anchor view.
 */
public final class ColumnBreak implements MenuItem2 {
}
