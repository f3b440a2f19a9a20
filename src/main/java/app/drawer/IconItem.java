package app.drawer;

/**
 * One tile of the drawer's shortcuts row: the action number ActionClickListener 8 runs, a
 * drawable resource and a string resource.
 */
public final class IconItem {
    public final int action;
    public final int icon;
    public final int label;

    public IconItem(int action, int icon, int label) {
        this.action = action;
        this.icon = icon;
        this.label = label;
    }
}
