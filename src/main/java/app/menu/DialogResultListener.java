package app.menu;

/**
 * Receives the id of the popup menu item the user picked (PopupMenuBuilder.state).
 */
public interface DialogResultListener {
    void h(int which);
}
