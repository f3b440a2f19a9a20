package menus;

import android.view.MenuItem;

/** Told when an item of a menu is clicked and when the menu is about to be prepared. */
public interface MenuNodeListener {
    boolean onMenuItemClicked(MenuNode menu, MenuItem item);

    void onMenuPrepare(MenuNode menu);
}
