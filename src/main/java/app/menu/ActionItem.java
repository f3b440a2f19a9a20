package app.menu;

import itemtouch.MenuEntry;

/**
 * A tappable action item with icon and label.
 */
public final class ActionItem implements MenuItem2 {
    /**
     * Read at build time for its id, icon, label, flags and subtitle.
     */
    public final MenuEntry entry;

    public ActionItem(MenuEntry entry) {
        this.entry = entry;
    }
}
