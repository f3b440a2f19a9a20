package app.menu;

import android.graphics.drawable.Drawable;

/**
 * A row showing a drawable in its own colours and a title; a tap dismisses the popup and runs the
 * action.
 */
public final class IconRowItem implements MenuItem2 {
    public final Drawable icon;
    public final CharSequence title;
    public final Runnable action;

    public IconRowItem(Drawable icon, CharSequence title, Runnable action) {
        this.icon = icon;
        this.title = title;
        this.action = action;
    }
}
