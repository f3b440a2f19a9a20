package vault;

import android.graphics.drawable.Drawable;

/**
 * One row of the vault screens: a hidden or locked app, its label and icon, and whether it can
 * be launched.
 */
public final class AppEntry {
    public final String packageName;
    public final String label;
    public final Drawable icon;
    public final boolean launchable;

    public AppEntry(String packageName, String label, Drawable icon, boolean launchable) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.launchable = launchable;
    }
}
