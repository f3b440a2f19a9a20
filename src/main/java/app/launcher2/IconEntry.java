/*
 * Mutable holder pairing an icon bitmap with its numeric id and name.
 */
package app.launcher2;

import android.graphics.Bitmap;

public final class IconEntry {
    public Bitmap bitmap;
    public int iconId;
    public String name;
}
