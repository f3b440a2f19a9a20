/*
 * Packs the arguments of one of three icon jobs into six untyped slots, and run casts each slot
 * back according to kind, so a slot's meaning is fixed only by the constructor together with kind.
 * Kinds 0 and 1 compare the view's ICON_TAG with the tag captured at creation before drawing, so a
 * recycled view never shows another item's icon. The default branch loops over the available packs
 * and posts one picker entry for each pack that yields an icon.
 */
package audio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.folder.BackgroundTask;
import app.folder.FolderAdapter;
import app.folder.LauncherItem;
import app.iconpack.AppIconPickerSheet;
import app.launcher2.AppUtils;
import app.theme.FontManager;
import app.theme.ThemeManager;

import icons.IconPackInfo;
import icons.IconPackManager;

import java.util.Collections;
import java.util.List;

/**
 * Icon work handed between threads, chosen by kind: 0 shows a folder cell's loaded shortcut icon (or
 * its app's icon) on the UI thread; 1 loads a home shortcut's stored icon off the main thread and
 * shows it, or runs the fallback; 3 finds the installed icon packs that draw an app and offers each
 * in the icon picker.
 */
public final class ShortcutRunnable implements Runnable {
    /** The view tag that names the icon a view is waiting for. */
    private static final int ICON_TAG = 2131363481;

    /**
     * Selects the branch of run; any value other than 0 and 1 reaches the icon-pack search.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Kind 0 job: second is the tag the cell expected, fourth the loaded icon or null, and fifth
     * and sixth are what the app-icon fallback needs.
     */
    public ShortcutRunnable(FolderAdapter adapter, String tagKey, ImageView imageView, BitmapDrawable loaded, LauncherItem item, Context context) {
        this.kind = 0;
        this.first = adapter;
        this.second = tagKey;
        this.third = imageView;
        this.fourth = loaded;
        this.fifth = item;
        this.sixth = context;
    }

    /**
     * Shortcut icon job: the id in second is loaded, and fourth is the tag the view must still
     * carry when the result is shown.
     */
    public ShortcutRunnable(Context appContext, String shortcutId, ImageView imageView, String tagKey, Runnable fallback, int kind) {
        this.kind = kind;
        this.first = appContext;
        this.second = shortcutId;
        this.third = imageView;
        this.fourth = tagKey;
        this.fifth = fallback;
        this.sixth = null;
    }

    /**
     * Icon-pack job: theme and fonts are only passed through to each BackgroundTask the search
     * posts.
     */
    public ShortcutRunnable(AppIconPickerSheet sheet, Context context, String packageName, ThemeManager theme, FontManager fonts, int kind) {
        this.kind = kind;
        this.first = sheet;
        this.second = context;
        this.third = packageName;
        this.fourth = theme;
        this.fifth = fonts;
        this.sixth = null;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ImageView imageView = (ImageView) third;
                // The cell may have been rebound to another item meanwhile.
                if (!second.equals(imageView.getTag(ICON_TAG))) return;
                // A null drawable means no shortcut icon was loaded, so the item's app icon is
                // loaded into the view instead.
                if (fourth != null) {
                    imageView.setImageDrawable((BitmapDrawable) fourth);
                } else {
                    FolderAdapter.loadAppIcon(imageView, (LauncherItem) fifth, (Context) sixth);
                }
                return;
            }
            case 1: {
                Context context = (Context) first;
                ImageView imageView = (ImageView) third;
                // The load runs on whatever thread executes this task; only the view update is
                // posted back through the view.
                BitmapDrawable icon = AppUtils.loadIcon(context, (String) second);
                imageView.post(() -> {
                    // Checked again inside the post because the view can be rebound between the
                    // load and the draw.
                    if (!fourth.equals(imageView.getTag(ICON_TAG))) return;
                    if (icon != null) {
                        imageView.setImageDrawable(icon);
                    } else {
                        ((Runnable) fifth).run();
                    }
                });
                return;
            }
            default: {
                AppIconPickerSheet sheet = (AppIconPickerSheet) first;
                Context context = (Context) second;
                String packageName = (String) third;
                // One package in the list makes loadPreviews return one drawable per pack, read at
                // index 0.
                List<String> wanted = Collections.singletonList(packageName);
                IconPackManager manager = IconPackManager.getInstance(context);
                for (IconPackInfo pack : manager.getAvailablePacks()) {
                    // Packs with either of these two names are never offered in the picker.
                    if ("opus".equals(pack.packageName) || "system_default".equals(pack.packageName)) continue;
                    Drawable icon = manager.loadPreviews(pack.packageName, wanted).get(0);
                    if (icon != null) {
                        // Each entry is posted separately to the sheet's main handler, so the
                        // sheet gains entries one at a time while the loop is still running.
                        sheet.mainHandler.post(new BackgroundTask(sheet, context, (ThemeManager) fourth, (FontManager) fifth,
                                pack.packageName, pack.label, icon));
                    }
                }
            }
        }
    }
}
