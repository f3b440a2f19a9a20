/*
 * Holds one popup menu row as fixed values: its id, icon resource, label, optional subtitle and
 * three display flags.
 */
package itemtouch;

/**
 * One row of a popup menu: its id, icon, label and how it is shown.
 */
public final class MenuEntry {
    public final int id;
    public final int iconRes;
    /**
     * Typed Object, yet both constructors accept only a String.
     */
    public final Object label;
    public final boolean highlighted;
    public final boolean destructive;
    public final boolean disabled;
    public final Object subtitle;

    /**
     * The short form leaves the row enabled and without a subtitle.
     */
    public MenuEntry(int id, int iconRes, String label, boolean highlighted, boolean destructive) {
        this(id, iconRes, label, highlighted, destructive, false, null);
    }

    public MenuEntry(int id, int iconRes, String label, boolean highlighted, boolean destructive,
            boolean disabled, String subtitle) {
        this.id = id;
        this.iconRes = iconRes;
        this.label = label;
        this.highlighted = highlighted;
        this.destructive = destructive;
        this.disabled = disabled;
        this.subtitle = subtitle;
    }
}
