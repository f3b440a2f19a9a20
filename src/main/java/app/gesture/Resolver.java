/*
 * Stateless static helpers behind a private constructor. Several methods (resolve, topEdge,
 * defaultOptions, resolveOptions, resetViews, releaseViews) are aliases that forward to one
 * implementation each. The two item converters recurse into folders and drop children that convert
 * to null, so a folder survives a round trip only with its convertible children.
 */
package app.gesture;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

import app.folder.LauncherItem;
import app.home.HomeGridItem;
import app.home.ItemType;
import icons.IconRenderOptions;
import imaging.ImageTools;

/**
 * Shared lookups of the home screen: swipe-up flings, the status-bar strip, the icon line-weight
 * preference, conversions between hub items and home-grid items, and memory-mapped font files.
 */
public final class Resolver {

    private Resolver() {
    }

    /** An upward fling of at least minDistance px and minVelocity px/s, more vertical than sideways. */
    public static boolean isSwipe(MotionEvent start, MotionEvent end, float velocityX, float velocityY, int minDistance, int minVelocity) {
        // Guards both events so a fling reported without its start or end event reads as no swipe
        // rather than a crash.
        if (start == null || end == null) {
            return false;
        }
        // Screen y grows downward, so dy is positive for an upward move, and an upward fling has a
        // negative velocityY. Example: start y=900, end y=600, dx=50, velocityY=-1500, with
        // minDistance 200 and minVelocity 1000: dy=300 ≥ 200, 300 > 50 and 1500 ≥ 1000, so it is a
        // swipe.
        float dy = start.getY() - end.getY();
        float dx = end.getX() - start.getX();
        return dy >= minDistance && Math.abs(dy) > Math.abs(dx) && -velocityY >= minVelocity;
    }

    public static boolean resolve(MotionEvent start, MotionEvent end, float velocityX, float velocityY, int minDistance, int minVelocity) {
        return isSwipe(start, end, velocityX, velocityY, minDistance, minVelocity);
    }

    /** The status bar height over the view's window, 24dp when the window gives none. */
    public static int statusBarHeight(View view) {
        // getRootWindowInsets gives null while the view is not attached to a window, which falls
        // through to the fallback below.
        WindowInsets insets = view.getRootWindowInsets();
        int top = insets != null ? insets.getInsets(WindowInsets.Type.statusBars()).top : 0;
        // The fallback converts 24dp to pixels. At density 2.75 that is round(66.0) = 66 px.
        return top > 0 ? top : Math.round(24 * view.getResources().getDisplayMetrics().density);
    }

    public static int topEdge(View view) {
        return statusBarHeight(view);
    }

    /** The chosen icon line weight (opus_prefs "icon_line_weight"), DEFAULT when unset or unknown. */
    public static IconRenderOptions getCurrent(Context context) {
        // Mode 0 is MODE_PRIVATE. A stored key that matches no enum value leaves the loop and also
        // ends at DEFAULT.
        String key = context.getSharedPreferences("opus_prefs", 0).getString("icon_line_weight", IconRenderOptions.DEFAULT.key);
        for (IconRenderOptions options : IconRenderOptions.values()) {
            if (options.key.equals(key)) {
                return options;
            }
        }
        return IconRenderOptions.DEFAULT;
    }

    public static IconRenderOptions defaultOptions(Context context) {
        return getCurrent(context);
    }

    public static IconRenderOptions resolveOptions(Context context) {
        return getCurrent(context);
    }

    public static boolean isAppType(ItemType type) {
        return type == ItemType.APP;
    }

    public static void releaseViews(List views) {
        ImageTools.restoreViews(views);
    }

    public static void resetViews(List views) {
        ImageTools.restoreViews(views);
    }

    /** The home-grid item for a hub item at the given cell; null for an empty slot. */
    public static HomeGridItem toGridItem(LauncherItem item, int cellX, int cellY) {
        if (item == null || item.isEmpty()) {
            return null;
        }
        // In the code, type 2 becomes a FOLDER and type 3 a SHORTCUT, and every other non-empty
        // type becomes an APP.
        if (item.type == 2) {
            HomeGridItem folder = new HomeGridItem(ItemType.FOLDER, null, null, 0L, cellX, cellY);
            folder.folderName = item.folderName;
            folder.folderItems = new java.util.ArrayList<>();
            for (Object child : item.getFolderItems()) {
                // Children get cell 0,0 because only the folder itself has a grid position. Nested
                // folders convert recursively, and empty children are skipped.
                HomeGridItem converted = toGridItem((LauncherItem) child, 0, 0);
                if (converted != null) {
                    folder.folderItems.add(converted);
                }
            }
            return folder;
        }
        // Only shortcuts carry the label, intent and web fields. A folder grid item is built
        // without package, activity or user serial.
        HomeGridItem grid = new HomeGridItem(item.type == 3 ? ItemType.SHORTCUT : ItemType.APP, item.packageName, item.activityName, item.userSerial, cellX, cellY);
        if (item.type == 3) {
            grid.shortcutLabel = item.label;
            grid.intentUri = item.intentUri;
            grid.shortcutId = item.shortcutId;
            grid.webUrl = item.webUrl;
            grid.webApp = item.webApp;
        }
        return grid;
    }

    /** The hub item for a home-grid item at the given position; null for a widget or orbit. */
    public static LauncherItem toLauncherItem(HomeGridItem item, int position, String label) {
        if (item == null) {
            return null;
        }
        switch (item.type) {
            case APP:
                // Folder children reach here with their own shortcutLabel as the label, since
                // toGridItem stores a label only on shortcuts.
                return new LauncherItem(position, item.packageName, item.activityName, label);
            case SHORTCUT: {
                LauncherItem shortcut = LauncherItem.createShortcut(position, item.packageName, item.activityName, label, item.intentUri, item.shortcutId);
                shortcut.shortcutId = item.shortcutId;
                // The web fields are not createShortcut parameters, so they are copied on
                // afterwards.
                shortcut.webUrl = item.webUrl;
                shortcut.webApp = item.webApp;
                return shortcut;
            }
            case FOLDER: {
                LauncherItem folder = LauncherItem.createFolder(label, position);
                if (item.folderItems != null) {
                    // index advances only for converted children, so positions stay contiguous.
                    // Children [app, widget, app] get positions 0 and 1.
                    int index = 0;
                    for (HomeGridItem child : item.folderItems) {
                        LauncherItem converted = toLauncherItem(child, index, child.shortcutLabel);
                        if (converted != null) {
                            folder.getFolderItems().add(converted);
                            index++;
                        }
                    }
                }
                return folder;
            }
            // Covers every type other than APP, SHORTCUT and FOLDER.
            default:
                return null;
        }
    }

    public static LauncherItem resolve(HomeGridItem item, int position, String label) {
        return toLauncherItem(item, position, label);
    }

    /** The file at uri mapped read-only, or null when it can't be opened. */
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        // Both resources close when the block ends. A MappedByteBuffer stays valid after its
        // channel closes, so the returned buffer is still readable. A missing file throws
        // FileNotFoundException, an IOException, and so also yields null.
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = input.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }
}
