package menu;

import android.view.MenuItem;

import menus.MenuNode;

/** Told when an item of a menu is chosen, and before the menu is shown. */
public interface MenuCallback {
    boolean onMenuItemSelected(MenuNode menu, MenuItem item);

    void onMenuPrepare(MenuNode menu);
}
