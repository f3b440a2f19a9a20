/*
 * Builds one preview drawable per entry of packages and posts the list, with the count of non-null
 * entries and requestId, to the activity's main handler as a DeferredRunnable. The source is
 * chosen in a fixed order. A set useCache renders icons through ThemeManager and wins over
 * useSystemIcons. Otherwise, when system icons are off, IconPackManager supplies previews for
 * packName. The remaining case takes each app's installed icon and masks it to the current icon
 * shape. In the first and last branches a failed entry stays null, so list positions match
 * packages.
 */
package app.iconpack;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import zennotec.launcher.opus.ui.icon.IconPackActivity;

import app.icon.IconUtils;
import app.launcher.ui2.DeferredRunnable;
import app.theme.ThemeManager;
import icons.IconPackManager;
import icons.IconShape;
import imaging.ImageTools;

import java.util.ArrayList;
import java.util.List;

/** Loads the preview icons off the main thread and posts them back to the activity. */
public final class IconLoadTask implements Runnable {
    public final IconPackActivity activity;
    public final boolean useCache;
    public final ArrayList packages;
    public final boolean useSystemIcons;
    public final String packName;
    public final int requestId;

    public IconLoadTask(IconPackActivity activity, boolean useCache, ArrayList packages,
                        boolean useSystemIcons, String packName, int requestId) {
        this.activity = activity;
        this.useCache = useCache;
        this.packages = packages;
        this.useSystemIcons = useSystemIcons;
        this.packName = packName;
        this.requestId = requestId;
    }

    public void run() {
        String[] classNames = IconPackActivity.suggestedPackages;
        IconPackActivity activity = this.activity;
        ArrayList drawables;
        int loaded = 0;
        // useCache is checked first, so useSystemIcons and packName are ignored whenever it is
        // true.
        if (useCache) {
            ThemeManager manager = ThemeManager.getInstance(activity);
            drawables = new ArrayList(packages.size());
            for (Object pkg : packages) {
                String pkgName = (String) pkg;
                Bitmap bmp = IconUtils.renderIcon(activity, pkgName, null, null, manager, true, null).bitmap;
                if (bmp != null) {
                    drawables.add(new BitmapDrawable(activity.getResources(), bmp));
                    loaded++;
                } else {
                    // A null placeholder keeps index i of drawables aligned with package i.
                    drawables.add(null);
                }
            }
        } else if (!useSystemIcons) {
            // The manager's list is copied, and its non-null entries are counted the same way as
            // in the other branches.
            List previews = IconPackManager.getInstance(activity).loadPreviews(packName, packages);
            drawables = new ArrayList(previews);
            for (Object d : drawables) {
                if (d != null) loaded++;
            }
        } else {
            IconShape iconShape = ImageTools.getIconShape(activity);
            drawables = new ArrayList(packages.size());
            for (Object pkg : packages) {
                String pkgName = (String) pkg;
                Drawable d = null;
                try {
                    d = activity.getPackageManager().getApplicationIcon(pkgName);
                } catch (Exception e) {
                    d = null;
                }
                // With the SYSTEM shape the package manager's drawable is used as is, with no
                // resizing or mask.
                if (d != null && iconShape != IconShape.SYSTEM) {
                    int size = activity.dp(96);
                    Bitmap bmp = (iconShape == IconShape.SYSTEM)
                            ? IconUtils.drawableToBitmap(d, size)
                            : IconUtils.maskedIcon(d, size, iconShape);
                    // If masking yields no bitmap, the unmasked drawable is kept and still counts
                    // as loaded.
                    if (bmp != null) d = new BitmapDrawable(activity.getResources(), bmp);
                }
                drawables.add(d);
                if (d != null) loaded++;
            }
        }
        // The list is built here but handed over through mainHandler, so views are updated on that
        // handler's thread.
        Handler deferredHandler = activity.mainHandler;
        deferredHandler.post(new DeferredRunnable(activity, requestId, drawables, loaded, 1));
    }
}
