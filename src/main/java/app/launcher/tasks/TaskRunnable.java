/*
 * Bundles the work for six kinds of tasks into one Runnable: run() switches on kind and
 * reinterprets target, extra, index and payload for each case. The three constructors differ only
 * in argument order. Kind 0 cleans up the event store and then uploads an event or defers it. Kind
 * 1 renders launcher icons for a test screen. Kinds 2 and 4 form a search round trip, where kind 2
 * computes matches and posts a kind 4 TaskRunnable to the fragment's mainHandler. Kinds 3 and 4
 * drop results whose sequence number is no longer current. The default kind loads a home page,
 * drops unavailable items, saves the page if it changed, and hands the result to the UI thread.
 */
package app.launcher.tasks;

import app.dispatch.SheetCallback;

import app.feature.EventRecord;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import zennotec.launcher.opus.IconTestActivity;

import app.wallpaper.ui.DispatchTask;

import app.agenda.LaunchableActivity;
import app.agenda.LauncherUtils;

import app.search.HomeFragment;
import app.search.ResultHolder;
import app.search.IndexedResult;
import app.search.AppSearchFragment;
import app.search.BlockedItemFilter;
import app.search.SearchFocusRunnable;

import app.charging.hud.EventDeleter;

import app.launcher2.VaultManager;
import app.launcher2.AppUtils;

import app.pin.ui.VaultEntryComparator;

import app.install.BitmapCallback;

import app.icon.IconUtils;

import app.home.HomeGridPersistence;
import app.home.HomeGridItem;
import app.home.ItemType;

import app.theme.ThemeManager;


import c4.d;

import d4.a_2;
import d4.c_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    /**
     * Its meaning depends on kind: an attempt count for kind 0, a sequence number for kinds 1 to
     * 4, and a page index for the default kind.
     */
    public final int index;
    public final Object payload;

    public TaskRunnable(Object target, Object extra, int index, Object payload, int kind
        ) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.index = index;
        this.payload = payload;
    }

    public TaskRunnable(Object target, Object extra, Object payload, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
        this.index = index;
    }

    public TaskRunnable(AppSearchFragment searchFragment, int index, Serializable extra, Object payload, int kind
        ) {
        this.kind = kind;
        this.target = searchFragment;
        this.index = index;
        this.extra = extra;
        this.payload = payload;
    }


    public final void run() {
        int kind = this.kind;
        int index = this.index;
        Object payload = this.payload;
        Object extra = this.extra;
        Object target = this.target;

        switch (kind) {
            case 0:
                SyncContext context = (SyncContext) target;
                EventRecord eventRecord = (EventRecord) extra;
                Runnable runnable = (Runnable) payload;
                // The guard field is the store that the cleanup and the deferred upload run
                // through, while context.c is the store given to EventDeleter.
                c_2 guard = context.f;
                try {
                    d eventStore = context.c;
                    eventStore.getClass();
                    eventstore.SerialExecutor store = (eventstore.SerialExecutor) guard;

                    EventDeleter deleterC = new EventDeleter(eventStore);
                    // Old events are deleted before the new event is uploaded or deferred.
                    store.e(database -> deleterC.deleteOldEvents());
                    // Uploads right away only while a network is connected.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.a.getSystemService("connectivity")).getActiveNetworkInfo();
                    // No active network, including a null NetworkInfo, means the upload is
                    // deferred through SheetCallback, which keeps the same attempt count.
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        SheetCallback sheetCallback = new SheetCallback(context, index, eventRecord);
                        store.e(database -> sheetCallback.f());
                        break;
                    } else {
                        context.a(eventRecord, index);
                        break;
                    }
                } catch (a_2 e) {
                    context.d.a(eventRecord, index + 1, false);
                    break;
                } finally {
                    // Runs on every path, including success, deferral, a_2 and other exceptions,
                    // so the caller's completion runnable always fires.
                    runnable.run();
                }



            case 1:
                IconTestActivity iconTestActivity = (IconTestActivity) target;
                Context context2  = (Context) extra;
                ThemeManager themeManager = (ThemeManager) payload;
                int defaultIndex = IconTestActivity.DEFAULT_INDEX;

                List<LaunchableActivity> apps = LauncherUtils.getLaunchableActivities(context2);
                ArrayList icons = new ArrayList(apps.size());

                for (LaunchableActivity app : apps) {

                    // The fixed package is left out unless the entry sets allowOwnPackage.
                    if ("zennotec.launcher.opus".equals(app.packageName) && !app.allowOwnPackage) {
                        continue;
                    }

                    try {
                        icons.add(IconUtils.renderIcon(context2, app.packageName, app.activityName, app.user, themeManager, false, null));
                    } catch (Exception e) {
                        // apps whose icon fails to render are left out
                    }
                }
                // Sorting happens before the post, so the activity receives icons that are already
                // ordered, along with the request index.
                Collections.sort(icons, new VaultEntryComparator(1));
                Handler handler = iconTestActivity.handler;

                handler.post(new BitmapCallback(iconTestActivity, index, icons, 2));
                break;


            case 2:
                AppSearchFragment searchFragment = (AppSearchFragment) target;
                String query = (String) extra;
                int seq = index;
                String rawQuery = (String) payload;

                try {
                    // When H() is false no context is taken and nothing is posted.
                    Context fragmentContext = searchFragment.H() ? searchFragment.f0().getApplicationContext() : null;
                    if (fragmentContext != null) {
                        List appList = searchFragment.getInstalledApps(fragmentContext);
                        String packageName = fragmentContext.getPackageName();
                        VaultManager vaultManager = VaultManager.getInstance(fragmentContext);
                        ArrayList matches = new ArrayList();
                        Iterator it = appList.iterator();
                        while (it.hasNext()) {
                            LaunchableActivity app = (LaunchableActivity) it.next();
                            // Entries for this app's own package are skipped unless they allow it,
                            // and so are packages the vault hides; only a matchScore above 0
                            // counts as a match.
                            if ((app.packageName.equals(packageName) && !app.allowOwnPackage) || vaultManager.isHidden(app.packageName)) {
                                continue;
                            }
                            int score = AppSearchFragment.matchScore(app.label, query);
                            if (score > 0) {
                                matches.add(new IndexedResult(app, score));
                            }
                        }
                        Collections.sort(matches, new VaultEntryComparator(16));
                        ArrayList results = new ArrayList(matches.size());
                        Iterator it2 = matches.iterator();
                        while (it2.hasNext()) {
                            results.add(new ResultHolder(((IndexedResult) it2.next()).result));
                        }
                        Handler handler2 = searchFragment.mainHandler;
                        // The reply goes out as kind 4 and carries seq, so an answer to an older
                        // query can be recognised and dropped.
                        handler2.post(new TaskRunnable(searchFragment, seq, results, rawQuery, 4));
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    Log.w("GlobalSearchFragment", "apps query failed", th);
                    return;
                }

            case 3:
                AppSearchFragment searchFragment2 = (AppSearchFragment) target;
                String query2 = (String) extra;
                List items = (List) payload;
                if (searchFragment2.H()) {
                    // Applies the items only if no newer load has started. For example, a load
                    // posted with 3 is ignored once loadSeq has moved to 4.
                    if (index == searchFragment2.loadSeq.get()) {
                        searchFragment2.fadeOut(searchFragment2.recentAppsContainer, new DispatchTask(searchFragment2, query2, items, 12));
                        break;
                    }
                }
                break;
            case 4:
                AppSearchFragment searchFragment3 = (AppSearchFragment) target;
                ArrayList newResults = (ArrayList) extra;
                String text = (String) payload;
                if (searchFragment3.H()) {
                    // Stale searches are dropped the same way using searchSeq; a null query text
                    // is stored as "" after trimming.
                    if (index == searchFragment3.searchSeq.get()) {
                        searchFragment3.searchResults = newResults;
                        if (text == null) {
                            text = "";
                        }
                        searchFragment3.query = text.trim();
                        searchFragment3.showAllResults = false;
                        searchFragment3.fadeOut(searchFragment3.resultsContainer, new SearchFocusRunnable(searchFragment3, 4));
                    }
                }
                break;
            default:
                HomeFragment homeFragment = (HomeFragment) target;
                String pageId = (String) extra;
                Context context3 = (Context) payload;
                boolean shouldRemove = false;
                // A non-null pageId takes precedence over index.
                ArrayList<HomeGridItem> loadPage = pageId != null ? HomeGridPersistence.loadPageById(context3, pageId) : HomeGridPersistence.loadPage(context3, index);
                ArrayList visibleItems = new ArrayList();
                VaultManager vaultManager2 = VaultManager.getInstance(context3);
                // Drops apps and shortcuts that are gone or hidden, and hidden entries inside folders.
                for (HomeGridItem item : loadPage) {
                    ItemType type = item.type;
                    String componentOrPackage = item.packageName;
                    if (type == ItemType.APP) {
                        // The enabled check uses the user resolved from the item's stored serial,
                        // so the same package can be present for one user and gone for another.
                        if (!LauncherUtils.isPackageEnabled(context3, componentOrPackage, LauncherUtils.getUserForSerial(context3, item.userSerial)) || vaultManager2.isHidden(componentOrPackage)) {
                            continue;
                        }
                    } else if (type == ItemType.SHORTCUT) {
                        // A shortcut with a null or empty package is always kept. One whose
                        // package is disabled also has its icon deleted by id.
                        if (componentOrPackage != null && !componentOrPackage.isEmpty() && !LauncherUtils.isPackageEnabled(context3, componentOrPackage, LauncherUtils.getUserForSerial(context3, item.userSerial))) {
                            AppUtils.deleteIcon(context3, item.id);
                            continue;
                        }
                    } else if (type == ItemType.FOLDER) {
                        // Assumes getFolderItems returns an ArrayList; removeIf edits that list in
                        // place and reports whether anything was removed.
                        if (((ArrayList) item.getFolderItems()).removeIf(new BlockedItemFilter(context3, vaultManager2))) {
                            shouldRemove = true;
                        }
                    }
                    visibleItems.add(item);
                }

                // Saves only when something changed, either an item dropped or a folder pruned.
                // Pages loaded by id are saved on this thread, while pages loaded by index are
                // saved on HomeGridPersistence.EXECUTOR.
                if (shouldRemove || visibleItems.size() != loadPage.size()) {
                    if (pageId != null) {
                        HomeGridPersistence.savePage(context3, pageId, visibleItems);
                    } else {
                        HomeGridPersistence.EXECUTOR.execute(new BitmapCallback(index, context3, visibleItems));
                    }
                }
                Activity activity = homeFragment.x();
                // When x() returns null, the filtered items are not delivered, although any save
                // has already happened.
                if (activity != null) {
                    activity.runOnUiThread(new DispatchTask(homeFragment, visibleItems, context3, 16));
                    return;

                }
            break;
        }

    }
}
