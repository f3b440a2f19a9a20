package app.launcher.ui;

/** One row of a small popup menu: an action (index, label, whether it is destructive) or a divider (kind 1). */
public final class ItemInfo {
    public final int kind;
    public final int index;
    public final String label;
    public final boolean flag;

    /** A divider. */
    public ItemInfo() {
        this.kind = 1;
        this.index = -1;
        this.label = null;
        this.flag = false;
    }

    public ItemInfo(int index, String label, boolean flag) {
        this.kind = 0;
        this.index = index;
        this.label = label;
        this.flag = flag;
    }
}
