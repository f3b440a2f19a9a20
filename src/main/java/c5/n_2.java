package c5;

import androidx.appcompat.view.menu.MenuItemImpl;

/** A text row of the navigation menu (Material's NavigationMenuTextItem): the item and whether it keeps icon space. */
public final class n_2 extends l_2 {
    public final MenuItemImpl a;
    public boolean b;

    public n_2(MenuItemImpl item) {
        this.a = item;
    }
}
