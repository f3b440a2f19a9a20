/*
 * Fetches one app icon bitmap on whatever thread runs it and hands the result to the fragment's
 * mainHandler by posting a TagCheckedImageRunnable. The two constructors take the same values and
 * differ only in the order of the ImageView and the item id, and that order alone sets mode. run
 * reads the fields, loads the icon through IconUtils.getCachedIcon with the ThemeManager instance,
 * and posts it; a failure is logged and nothing is posted.
 */
package app.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.icon.IconUtils;
import app.theme.ThemeManager;

/**
 * Loads the icon for one search row off the main thread and posts it back through the
 * fragment's main handler. Mode 0 serves the recents rows, any other mode the result rows.
 */
public final class IconLoader implements Runnable {

    public final int mode;
    public final AppSearchFragment fragment;
    public final View view;
    public final String packageName;
    public final String className;
    public final UserHandle user;
    public final ImageView iconView;
    public final long itemId;

    /**
     * Mode 0 (recents): iconView comes before itemId.
     */
    public IconLoader(AppSearchFragment fragment, View view, String packageName, String className,
               UserHandle user, ImageView iconView, long itemId) {
        this.mode = 0;
        this.fragment = fragment;
        this.view = view;
        this.packageName = packageName;
        this.className = className;
        this.user = user;
        this.iconView = iconView;
        this.itemId = itemId;
    }

    /**
     * Mode 1: itemId comes before iconView, so swapping those two arguments at a call site
     * switches the mode.
     */
    public IconLoader(AppSearchFragment fragment, View view, String packageName, String className,
               UserHandle user, long itemId, ImageView iconView) {
        this.mode = 1;
        this.fragment = fragment;
        this.view = view;
        this.packageName = packageName;
        this.className = className;
        this.user = user;
        this.itemId = itemId;
        this.iconView = iconView;
    }

    @Override
    public final void run() {
        final AppSearchFragment f = fragment;
        final View v = view;
        final long expectedId = itemId;
        try {
            // The lookup uses the row view's application context rather than the view's own
            // context.
            final Context app = v.getContext().getApplicationContext();
            final Bitmap icon = IconUtils.getCachedIcon(app, packageName, className, user,
                    ThemeManager.getInstance(app));
            if (mode == 0) {
                // The item id captured at construction is posted together with the views and
                // bitmap, and the argument order differs by mode.
                f.mainHandler.post(new TagCheckedImageRunnable(f, iconView, v, expectedId, icon));
            } else {
                f.mainHandler.post(new TagCheckedImageRunnable(f, v, expectedId, iconView, icon));
            }
        } catch (Throwable t) {
            // Throwable is caught, so errors as well as exceptions are only logged, and this code
            // leaves the row's icon unchanged.
            boolean recentMode = mode == 0;
            Log.w("GlobalSearchFragment",
                    recentMode ? "recent icon load failed" : "icon load failed", t);
        }
    }
}
