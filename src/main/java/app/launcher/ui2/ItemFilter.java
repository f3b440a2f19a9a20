/*
 * Tests whether an item's package is hidden in the VaultManager store. The mode sets how the item
 * is cast and which checks come before the store lookup. Modes 1, 5 and any value above 5 require
 * a HomeGridItem of type APP. Mode 4 accepts a HomeGridItem of any type, modes 2 and 3 take a
 * LauncherItem, and mode 0 takes an AppEntry. Where it is checked, a null package name yields
 * false without asking the store.
 */
package app.launcher.ui2;

import app.folder.LauncherItem;
import app.home.HomeGridItem;
import app.home.ItemType;
import app.launcher2.VaultManager;
import opus.category.AppEntry;

import java.util.function.Predicate;

public final class ItemFilter
implements Predicate {
    public final int mode;
    public final VaultManager store;

    public ItemFilter(VaultManager store, int mode) {
        this.mode = mode;
        this.store = store;
    }

    @Override
    public final boolean test(Object object) {
        // Stays false unless every check for the mode passes.
        boolean bl = false;
        switch (this.mode) {
            case 0: {
                AppEntry app = (AppEntry)object;
                // The AppEntry case returns the store's answer directly.
                return this.store.isHidden(app.packageName);
            }
            case 1: {
                HomeGridItem gi = (HomeGridItem)object;
                if (gi.type != ItemType.APP) return bl;
                if (gi.packageName == null) return bl;
                if (!this.store.isHidden(gi.packageName)) return bl;
                bl = true;
                return bl;
            }
            case 2: {
                LauncherItem item = (LauncherItem)object;
                if (item.packageName == null) return bl;
                if (!this.store.isHidden(item.packageName)) return bl;
                bl = true;
                return bl;
            }
            case 3: {
                LauncherItem li = (LauncherItem)object;
                if (li.packageName == null) return bl;
                if (!this.store.isHidden(li.packageName)) return bl;
                bl = true;
                return bl;
            }
            case 4: {
                HomeGridItem cell = (HomeGridItem)object;
                if (cell.packageName == null) return bl;
                if (!this.store.isHidden(cell.packageName)) return bl;
                bl = true;
                return bl;
            }
            case 5: {
                HomeGridItem sel = (HomeGridItem)object;
                if (sel.type != ItemType.APP) return bl;
                if (sel.packageName == null) return bl;
                if (!this.store.isHidden(sel.packageName)) return bl;
                bl = true;
                return bl;
            }
        }
        // Any mode outside 0 to 5 gets the same checks as modes 1 and 5.
        HomeGridItem cell = (HomeGridItem)object;
        if (cell.type != ItemType.APP) return bl;
        if (cell.packageName == null) return bl;
        if (!this.store.isHidden(cell.packageName)) return bl;
        bl = true;
        return bl;
    }
}
