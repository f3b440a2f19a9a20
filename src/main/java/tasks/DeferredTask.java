/*
 * Runs one deferred job chosen by kind, reading up to four captured values whose types depend on
 * that kind. The poster picks the kind through a constructor and decides which thread or handler
 * runs the task. Some kinds do slow work and post the result back to the main thread, such as the
 * default icon, the category counts and the preview scrapes. Others act directly on views and
 * fragments. Kinds 10 and 11 share a CountDownLatch: each scrape counts down once, and the waiter
 * releases the articles when all have finished or 8 s have passed. Kinds with no case do nothing.
 */
package tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.countrypicker.DiscoveryFragment;
import app.countrypicker.OgImageCache;
import app.countrypicker.PreviewImageFinder;
import app.drawer.AppInfo;
import app.drawer.sheet.AppEntry;
import app.drawer.sheet.DrawerSheetFragment;
import app.folder.HubFragment;
import app.folder.ItemViewHolder;
import app.folder.LauncherItem;
import app.images.effects.WallpaperHelper;
import app.iconpack.AppIconPickerSheet;
import app.launcher.ui2.AppPickerAdapter;
import app.launcher.ui2.CategoryEditorFragment;
import app.launcher.ui2.CategoryPickerFragment;
import app.launcher.ui2.CategorySelectionCallback;
import app.launcher.ui2.CollectionEditorSheet;
import app.launcher.ui2.DeferredRunnable;
import app.launcher.ui2.PackageSelectionListener2;
import app.launcher.util.LauncherUtils;
import app.onboarding.DispatchRunnable;
import app.onboarding.OnboardingManager;
import app.onboarding.OnboardingStepRunnable;
import app.onboarding.TipRunnable;
import app.opus.launcher.TaskRunner;
import app.search.HomeFragment2;
import app.version.ListenerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import opus.category.CategoryInfo;
import opus.category.OpusCategories;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

/**
 * Work handed from one thread or moment to the next, chosen by kind; first, second and third are
 * the values the poster captured. The three-value form loads the default icon of the app picker
 * sheet, and the four-value form fetches the Opus icon of a freshly installed package.
 */
public final class DeferredTask implements Runnable {
    private static final int KIND_DEFAULT_ICON = 1;
    private static final int KIND_PACKAGE_ICON = 3;

    /**
     * Selects the case in run; it is fixed for the task's life because every field is final.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Only the package-icon constructor sets this; every other constructor leaves it null.
     */
    public final Object fourth;

    /**
     * Generic form: the caller chooses the kind and the values to go with it.
     */
    public DeferredTask(Object first, Object second, Object third, int kind) {
        this(first, second, third, null, kind);
    }

    public DeferredTask(Object first, Object second, Object third, int kind, boolean unused) {
        this(first, second, third, null, kind);
    }

    public DeferredTask(AppIconPickerSheet sheet, Context context, String packageName) {
        this(sheet, context, packageName, null, KIND_DEFAULT_ICON);
    }

    public DeferredTask(Object receiver, Context context, String packageName, File iconFile) {
        this(receiver, context, packageName, iconFile, KIND_PACKAGE_ICON);
    }

    /**
     * Every public constructor delegates here.
     */
    private DeferredTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        // Each case casts first to fourth to the types its poster supplied, so values that do not
        // match their kind throw ClassCastException.
        switch (kind) {
            case KIND_DEFAULT_ICON: {
                AppIconPickerSheet sheet = (AppIconPickerSheet) first;
                Context context = (Context) second;
                Drawable icon;
                try {
                    // A package that is not installed makes the lookup throw; the task then ends
                    // without posting anything.
                    icon = context.getPackageManager().getApplicationIcon((String) third);
                } catch (Exception e) {
                    return;
                }
                // Hands the drawable back to the sheet's own handler, wrapped as dispatch kind 7.
                sheet.mainHandler.post(new DispatchRunnable(sheet, 7, icon));
                return;
            }
            case 2: {
                // Counts the apps of each category off the main thread, shows each count as it
                // arrives and keeps them for five minutes.
                CategoryPickerFragment fragment = (CategoryPickerFragment) first;
                List categories = (List) second;
                Context context = (Context) third;
                SharedPreferences prefs = context.getSharedPreferences("opus_categories", 0);
                // The override lists are loaded once and reused for every category in the loop.
                LinkedHashMap overrides = OpusCategories.loadBuiltinOverrideLists(prefs);
                Handler main = new Handler(Looper.getMainLooper());
                HashMap counts = new HashMap();
                for (int i = 0; i < categories.size(); i++) {
                    CategoryInfo category = (CategoryInfo) categories.get(i);
                    List packages = OpusCategories.collectCategoryPackages(context, prefs, category, overrides);
                    int count = OpusCategories.buildCategoryApps(context, category.name, packages).size();
                    counts.put(category.name, count);
                    // Posts each count on its own with its 1-based position; for example, the
                    // third category goes out with index 3.
                    main.post(new DeferredRunnable(fragment, category, count, i + 1));
                }
                // The map is published only after the loop ends, so no partly filled map is
                // stored.
                OpusCategories.cachedMap = counts;
                // cachedTime holds the expiry moment rather than the time the counts were made.
                OpusCategories.cachedTime = System.currentTimeMillis() + 300000L;
                return;
            }
            case KIND_PACKAGE_ICON:
                // This kind needs the four-value constructor, because only that one supplies the
                // target file.
                downloadIcon((Context) second, (String) third, (File) fourth);
                return;
            case 4: {
                CollectionEditorSheet sheet = (CollectionEditorSheet) first;
                // A sheet that was detached while the apps loaded gets no adapter; requireContext
                // would throw for it.
                if (!sheet.isAdded()) return;
                AppPickerAdapter adapter = new AppPickerAdapter(sheet.requireContext(), (ArrayList) second,
                        (HashSet) third, new CategorySelectionCallback(sheet));
                // With 16 or more packages already selected, the adapter starts with its limit
                // set: 16 gives true and 15 gives false.
                adapter.limitReached = sheet.selectedPackages.size() >= 16;
                sheet.selectionSummary = adapter;
                sheet.appList.setAdapter(adapter);
                sheet.updateCountLabel();
                return;
            }
            case 5: {
                CategoryEditorFragment editor = (CategoryEditorFragment) first;
                // The same guard as kind 4, for the editor fragment.
                if (!editor.isAdded()) return;
                AppPickerAdapter adapter = new AppPickerAdapter(editor.requireContext(), (ArrayList) second,
                        (HashSet) third, new PackageSelectionListener2(editor));
                editor.filter = adapter;
                editor.appList.setAdapter(adapter);
                editor.updateSelectionCount();
                return;
            }
            case 6: {
                // The loaded apps become the picker's list; apps picked beforehand show as chips.
                DrawerSheetFragment fragment = (DrawerSheetFragment) first;
                // Does nothing once the fragment is destroyed or when H() returns false.
                if (fragment.destroyed || !fragment.H()) return;
                ArrayList apps = (ArrayList) second;
                // The lists are refilled in place with clear and then add, so anything holding
                // these list objects sees the new contents.
                fragment.allItems.clear();
                fragment.allItems.addAll(apps);
                ((ArrayList) fragment.defaultItems).clear();
                ((ArrayList) fragment.defaultItems).addAll((ArrayList) third);
                // Adds a chip for each entry marked selected; entries that are not selected add
                // none.
                for (Object app : apps) {
                    if (((AppEntry) app).selected) {
                        fragment.addChip((AppEntry) app);
                    }
                }
                // Filtering, the empty view and the expanded state are refreshed only after the
                // lists and chips are in place.
                fragment.applyFilter();
                fragment.updateEmptyView(apps.size());
                fragment.setExpanded(fragment.getSelectedItems().size());
                return;
            }
            case 9: {
                // The tab underline takes the width of its laid-out label.
                View label = (View) second;
                View indicator = (View) third;
                ViewGroup.LayoutParams params = indicator.getLayoutParams();
                // A label that has not been laid out yet has width 0; the indicator then keeps its
                // old width instead of shrinking to nothing.
                if (params != null && label.getWidth() > 0) {
                    params.width = label.getWidth();
                    indicator.setLayoutParams(params);
                }
                return;
            }
            case 10: {
                // Looks up the article's preview image and remembers the result ("__NONE__" when
                // the page has none) under the link's hash.
                zennotec.launcher.opus.ui.discovery.models.DiscoveryArticle article =
                        (zennotec.launcher.opus.ui.discovery.models.DiscoveryArticle) first;
                OgImageCache cache = (OgImageCache) second;
                try {
                    String url = PreviewImageFinder.findImageUrl(article.link);
                    // A null or empty URL counts as not found and leaves article.imageUrl
                    // unchanged.
                    boolean found = url != null && !url.isEmpty();
                    if (found) {
                        article.imageUrl = url;
                    }
                    ((SharedPreferences) cache.prefs).edit()
                            .putString(Integer.toHexString(article.link.hashCode()),
                                    System.currentTimeMillis() + "|" + (found ? url : "__NONE__"))
                            .apply();
                } catch (Exception e) {
                    // A failed scrape writes no cache entry.
                    Log.w("DiscoveryOG", "scrape failed for " + article.link, e);
                } finally {
                    ((CountDownLatch) third).countDown();
                }
                return;
            }
            case 11: {
                // Waits for the scrapes, at most 8 s, then hands the articles to the main thread.
                try {
                    ((CountDownLatch) first).await(8000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                }
                ((ExecutorService) second).shutdown();
                // Posts third to the main handler as TaskRunner kind 15.
                PreviewImageFinder.mainHandler.post(new TaskRunner(15, third));
                return;
            }
            case 14:
                // The drawer has been open for a moment: the tapped hint's overlay goes and the tour
                // goes on (TipRunnable 1).
                new TipRunnable((MainActivity) first, (OnboardingStepRunnable) third, 1).run();
                return;
            case 15: {
                // A one-element array, so the flag can be shared and changed; the popup is
                // dismissed every time, but the hint is resolved as a timeout and the next step
                // run only while the flag is still unset.
                boolean[] handled = (boolean[]) first;
                ((WallpaperHelper) second).dismissPopup();
                if (!handled[0]) {
                    handled[0] = true;
                    OnboardingManager.resolveHint("settings_hub", "timeout");
                    ((Runnable) third).run();
                }
                return;
            }
            case 16: {
                boolean[] handled = (boolean[]) first;
                ((WallpaperHelper) second).dismissPopup();
                // The same as kind 15, for the widget toggle hint.
                if (!handled[0]) {
                    handled[0] = true;
                    OnboardingManager.resolveHint("widget_toggle", "timeout");
                    ((Runnable) third).run();
                }
                return;
            }
            case 17: {
                // Leaves the immersive mode the previous step entered, then runs the next step.
                HomeFragment2 home = (HomeFragment2) first;
                app.search.HubFragment hub = home.findWeatherFragment();
                // Toggles only when immersive mode is on and no transition is running; the next
                // step runs in every case.
                if (hub != null && hub.immersiveToggle != null && hub.immersiveToggle.immersive
                        && !hub.immersiveToggle.transitioning) {
                    hub.toggleImmersive();
                }
                ((Runnable) third).run();
                return;
            }
            case 18:
                ((ImageView) second).setImageDrawable((Drawable) third);
                return;
            case 19:
                ((ItemViewHolder) first).iconView.setImageDrawable((Drawable) third);
                return;
            case 20:
                ((HubFragment) first).moveAppInto((LauncherItem) second, (LauncherItem) third);
                return;
            case 21: {
                HubFragment fragment = (HubFragment) first;
                ShortcutInfo shortcut = (ShortcutInfo) third;
                // launchShortcut returns false on failure, and a short toast is then shown using
                // the context passed as second.
                if (!LauncherUtils.launchShortcut(fragment.e0(), shortcut.getPackage(), shortcut.getId(),
                        shortcut.getUserHandle(), null, null, fragment)) {
                    Toast.makeText((Context) second, R.string.shortcut_launch_failed, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 22: {
                HubFragment fragment = (HubFragment) first;
                LauncherItem item = (LauncherItem) second;
                // anchor may be null here, and it is passed on as null.
                LauncherUtils.launchApp(fragment.e0(), item.packageName, item.activityName, item.userHandle,
                        anchor(third), fragment);
                return;
            }
            case 23: {
                // Here first is a ListenerAdapter, and its target is the hub fragment.
                HubFragment fragment = (HubFragment) ((ListenerAdapter) first).target;
                LauncherItem item = (LauncherItem) second;
                LauncherUtils.launchWithAnimation(fragment.e0(), item.packageName, item.activityName,
                        item.userHandle, anchor(third), fragment);
                return;
            }
            case 29: {
                // The app was unlocked: launch it as a tap on it would, and collapse the drawer.
                MainActivity activity = (MainActivity) first;
                AppInfo app = (AppInfo) second;
                // The sheet changes state only if the launch succeeded and a sheet behavior
                // exists.
                if (LauncherUtils.launchApp(activity, app.packageName, app.activityName, app.user, anchor(third),
                        activity.launchCallback) && activity.sheetBehavior != null) {
                    activity.sheetBehavior.setState(4);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Unwraps a weak view reference; both a null reference and a cleared one give null.
     */
    private static View anchor(Object reference) {
        return reference == null ? null : (View) ((WeakReference) reference).get();
    }

    /** Fetches one SVG from the icon-set server into iconFile; nothing is written on failure. */
    private static void downloadIcon(Context context, String packageName, File iconFile) {
        // The same icon server as the icon-set sync (OpusIconSyncWorker).
        String baseUrl = System.getProperty(zennotec.launcher.opus.workers.OpusIconSyncWorker.BASE_URL_SETTING,
                zennotec.launcher.opus.workers.OpusIconSyncWorker.DEFAULT_BASE_URL);
        // An empty base URL means nothing is fetched.
        if (baseUrl.isEmpty()) return;
        // Adds a missing trailing slash, so a base written with or without one yields the same
        // icons path.
        if (!baseUrl.endsWith("/")) baseUrl = baseUrl + "/";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + "icons/" + packageName + ".svg").openConnection();
            // Connecting and reading each time out after 15 s; a timeout is caught below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 leaves iconFile untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return;
            iconFile.getParentFile().mkdirs();
            // Downloads into a .tmp sibling first, so iconFile only appears through the rename
            // once the whole body has been copied.
            File temp = new File(iconFile.getPath() + ".tmp");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies until read returns -1 at the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // The broadcast is sent only when the rename succeeds, and setPackage limits delivery
            // to this app.
            if (temp.renameTo(iconFile)) {
                context.sendBroadcast(new Intent("opus.action.ICONS_READY").setPackage(context.getPackageName()));
            }
        } catch (Exception e) {
            // Network and file errors are logged rather than thrown, because this runs as a
            // Runnable.
            Log.w("OpusPackageReceiver", "Icon download failed for " + packageName, e);
        } finally {
            // The connection is closed on every path, including the early return on a status other
            // than 200.
            if (connection != null) connection.disconnect();
        }
    }
}
