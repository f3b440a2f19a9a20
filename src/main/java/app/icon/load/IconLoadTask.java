/*
 * Carries the arguments of four kinds of background job in shared untyped fields, and run casts
 * them back per kind. Kind 0 is queued by IconDispatcher.loadIcon: it resolves an icon, stores the
 * result or a placeholder in the dispatcher's cache and hands it to deliverDrawable. Kind 1 themes
 * an app icon for an ImageView, and kind 2 passes a launcher item's icon request to the dispatcher
 * singleton. The default branch launches an app from a search result and records the launch.
 */
package app.icon.load;

import app.agenda.CacheManager;
import app.launcher.util.LauncherUtils;
import app.folder.IconTarget;
import app.folder.ItemViewHolder;
import app.folder.LauncherItem;
import app.launcher2.AppUtils;
import app.icon.IconUtils;
import app.search.AppSearchFragment;
import app.search.ResultHolder;
import tasks.DeferredTask;
import app.theme.ThemeManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Background work for icon resolution and app launches; {@code kind} selects which job runs.
 */
public final class IconLoadTask implements Runnable {
    /**
     * The constructors set 0 to 3, and run sends any value other than 0, 1 and 2 to the
     * search-launch branch.
     */
    public final int kind;
    /**
     * Holds the IconDispatcher for kind 0, a Context for kinds 1 and 2, and the AppSearchFragment
     * for kind 3.
     */
    public final Object first;
    public final String key;
    /**
     * Holds the callback, the ImageView, the LauncherItem or the ResultHolder, by kind.
     */
    public final Object second;
    public final String label;
    /**
     * Holds the activity name, component, theme id or a WeakReference to the launched view, by
     * kind.
     */
    public final Object source;
    /**
     * Holds the UserHandle, area name or ItemViewHolder, by kind.
     */
    public final Object extra;

    /**
     * key is the finished cache key and label the bare package name.
     */
    public IconLoadTask(IconDispatcher dispatcher, String key, IconCallback callback,
                        String packageName, String activityName, UserHandle userHandle) {
        this.kind = 0;
        this.first = dispatcher;
        this.key = key;
        this.second = callback;
        this.label = packageName;
        this.source = activityName;
        this.extra = userHandle;
    }

    public IconLoadTask(Context context, ImageView imageView, String packageName, String themeId, String component, String gsAreaName) {
        this.kind = 1;
        this.first = context;
        this.key = packageName;
        this.label = themeId;
        this.source = component;
        this.second = imageView;
        this.extra = gsAreaName;
    }

    /**
     * Compared with kind 1, label and source swap roles here: label holds the component and source
     * the theme id.
     */
    public IconLoadTask(Context context, String packageName, String component, LauncherItem item, ItemViewHolder viewHolder, String themeId) {
        this.kind = 2;
        this.first = context;
        this.key = packageName;
        this.label = component;
        this.second = item;
        this.extra = viewHolder;
        this.source = themeId;
    }

    public IconLoadTask(AppSearchFragment context, String packageName, String name, UserHandle userHandle, WeakReference iconRef, ResultHolder resultHolder) {
        this.kind = 3;
        this.first = context;
        this.key = packageName;
        this.label = name;
        this.extra = userHandle;
        this.source = iconRef;
        this.second = resultHolder;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                IconDispatcher dispatcher = (IconDispatcher) this.first;
                IconCallback callback = (IconCallback) this.second;
                String label = this.label;
                Context context = (Context) dispatcher.context;
                LruCache cache = (IconCache) dispatcher.cache;
                // Checked again on the worker because another task for the same key may have
                // filled the cache after loadIcon's check.
                Drawable cached = (Drawable) cache.get(this.key);
                if (cached != null) {
                    dispatcher.deliverDrawable(cached, callback);
                    return;
                }
                Drawable drawable;
                try {
                    Bitmap bitmap = IconUtils.getCachedIcon(
                            context,
                            label, (String) this.source,
                            (UserHandle) this.extra, ThemeManager.getInstance(context));
                    // A null bitmap and a thrown exception both end in the placeholder.
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                    } else {
                        drawable = dispatcher.createPlaceholder();
                    }
                } catch (Exception e) {
                    Log.w("OpusIconResolver", "Resolve failed for " + this.key + ": " + e.getMessage());
                    drawable = dispatcher.createPlaceholder();
                }
                // Placeholders are cached too, so later loads of this key get the placeholder
                // without retrying while the entry stays in the cache.
                cache.put(this.key, drawable);
                // This runs on a pool thread, so delivery is posted to the main thread.
                dispatcher.deliverDrawable(drawable, callback);
                return;
            }
            case 1: {
                // If createIcon fails, fall back to the raw drawable.
                Context context = (Context) this.first;
                View view = (ImageView) this.second;
                BitmapDrawable rawDrawable = AppUtils.loadIcon(context, this.key);
                Bitmap bitmap = null;
                try {
                    bitmap = IconUtils.createIcon(context, ThemeManager.getInstance(context), rawDrawable, this.label, (String) this.source);
                } catch (Exception e) {
                }
                BitmapDrawable bitmapDrawable = bitmap != null
                        ? new BitmapDrawable(context.getResources(), bitmap)
                        : rawDrawable;
                // View.post queues the DeferredTask with the area name, so the drawable reaches
                // the view from the UI thread rather than from this worker.
                view.post(new DeferredTask((String) this.extra, view, bitmapDrawable, 18, false));
                return;
            }
            case 2: {
                // Goes through the singleton, whose loadIcon may answer from its cache at once or
                // queue a kind 0 task of its own; the IconTarget receives the view holder and
                // theme id.
                IconDispatcher dispatcher2 = IconDispatcher.getInstance((Context) this.first);
                LauncherItem launcherItem = (LauncherItem) this.second;
                dispatcher2.loadIcon(this.key, this.label, launcherItem.userHandle, new IconTarget((ItemViewHolder) this.extra, (String) this.source, 0));
                return;
            }
            default: {
                AppSearchFragment fragment = (AppSearchFragment) this.first;
                UserHandle userHandle = (UserHandle) this.extra;
                ResultHolder resultHolder = (ResultHolder) this.second;
                // The view may already have been collected, in which case null is passed to
                // launchWithAnimation.
                View view = (View) ((WeakReference) this.source).get();
                if (LauncherUtils.launchWithAnimation(
                        fragment.x(), this.key, this.label, userHandle, view, fragment)) {
                    // Recording runs only after a successful launch, and any throwable from it is
                    // swallowed so the drag layout still collapses.
                    try {
                        long serial = LauncherUtils.getSerialNumber(fragment.getContext(), userHandle);
                        CacheManager.getInstance(fragment.getContext()).recordLaunch(serial, this.key, this.label, resultHolder.result.label);
                    } catch (Throwable th) {
                    }
                    fragment.collapseDragLayout();
                    return;
                }
                // A launch that fails skips both recording and collapse.
                return;
            }
        }
    }
}
