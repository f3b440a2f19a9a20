package app.menu;

/**
 * Section header with optional action icon on the right.
 */
public final class HeaderItem implements MenuItem2 {
    public final CharSequence title;
    public final Runnable action;
    /**
     * Zero means the header shows no action icon and action is not used.
     */
    public final int iconRes;

    public HeaderItem(CharSequence title, int iconRes, Runnable action) {
        this.title = title;
        this.iconRes = iconRes;
        this.action = action;
    }
}
