package ui;

import android.view.Window;

import menus.MenuNode;

/** The window an action menu belongs to; closes the menu when asked. */
public final class SnackbarHost {
    public final Window window;

    public SnackbarHost(Window window) {
        this.window = window;
    }

    public void closeActionMenu(MenuNode menu) {
        menu.close();
    }
}
