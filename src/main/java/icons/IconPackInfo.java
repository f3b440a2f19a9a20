package icons;

import android.graphics.drawable.Drawable;

/**
 * An icon pack the user can choose: the built-in "opus", "system_default" or an installed pack.
 */
public final class IconPackInfo {
    public final String packageName;
    public final String label;
    public final Drawable icon;
    public final boolean builtIn;

    public IconPackInfo(String packageName, String label, Drawable icon, boolean builtIn) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.builtIn = builtIn;
    }
}
