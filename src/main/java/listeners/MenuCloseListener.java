package listeners;

import menus.MenuNode;

/** Told when an action menu closes or opens a submenu. */
public interface MenuCloseListener {
    void onCloseMenu(MenuNode menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuNode menu);
}
