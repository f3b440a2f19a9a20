package app.menu;

/**
 * One entry of a PopupMenuBuilder's item list; build() renders each kind by its class.
 */
public interface MenuItem2 {
}
