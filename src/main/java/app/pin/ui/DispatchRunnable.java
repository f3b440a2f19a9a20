/*
 * Bundles many unrelated one-shot actions into one Runnable, so callers can post any of them to a
 * handler, executor, view or UI thread. The taskId fixed at construction selects a branch of
 * run(), which casts target and argument to the types that branch expects. A mismatched pair
 * throws ClassCastException. Several branches chain further work: task 3 resolves default apps and
 * posts task 4 back through runOnUiThread, task 7 reports through WallpaperTask, and task 21
 * re-posts a follow-up after 500 ms. run() itself never chooses a thread, so blocking branches
 * such as 3, 7, 13 and 23 run wherever the caller schedules them.
 */
package app.pin.ui;

import app.launcher.ui2.SearchTextWatcher2;

import filter.FilterState;

import app.folder.TagTextUpdater;

import app.folder.LauncherItem;

import app.folder.ShortcutResultHandler;

import app.wallpaper.ui.FeedbackPrompt;

import app.wallpaper.ui.WallpaperTask;

import app.agenda.AgendaPanel;

import agenda.AgendaListener;

import app.agenda.WeatherData;

import app.theme.ThemeManager;

import app.dispatch2.ActionDispatcher;

import app.menu.PopupMenuBuilder;

import app.home.HomeGridItem;

import app.home.ItemType;

import app.home.HomeGridPersistence;

import opus.category.CategoryInfo;

import opus.category.AppEntry;

import app.launcher.ui2.MenuResultListener;

import app.launcher.ui2.AppCategoryFragment;

import app.launcher.ui2.ItemFilter;

import app.launcher2.VaultManager;

import app.launcher2.NotesRepository;

import app.launcher.picker.ItemRegistry;

import app.backup.BackupFragment;

import app.backup.BackupManager;

import app.backup.BackupManifest;

import app.countrypicker.BackgroundTask;

import app.calendar.CalendarFragment;

import app.weather.widget.WeatherLoadCallback;

import app.anim.TransitionAnimator;

import app.onboarding.MainActivityTask;

import app.core.OpusWallpaperEngine;

import app.images.effects.BitmapTarget;

import app.images.effects.RecolorTransformation;

import app.images.effects.WallpaperHelper;

import app.images.effects.WallpaperSettings;

import app.images.effects.CustomWallpaperStore;

import animation.SunArcView;

import astro.SunStateRegistry;

import astro.SunStateDefaults;

import astro.SunState;

import astro.SunStateListener;

import network.NetworkStateMonitor;

import app.drag.DragController;

import app.drag.DragSession;

import app.drag.LongPressDetector;

import app.search.PressScaleView;

import app.search.HomeFragment;

import app.search.HubFragment;

import app.search.SearchDialogFragment;

import app.search.AppSearchFragment;

import app.search.HeroRunnable;

import app.search.ItemActionTask;

import app.search.ItemPickerHandler;

import app.search.HomeDeferredTask;

import app.widget.crash.Analytics;



import feedback.ViewFeedback;

import transforms.WallpaperCrop;


import review.ReviewHandle;

import netcallback.NetworkCallback;

import suppliers.ValueSupplier;

import callbacks.NotificationCallback;


import app.wallpaper.ActionLimiter;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.ui.PlayerView;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.WallpaperActivity;
import zennotec.launcher.opus.ui.weather.OrbitWeatherActivity;
import zennotec.launcher.opus.ui.widgets.MiniCalendarGridView;

import com.google.android.gms.internal.measurement.H1_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;


/** Runs one of several small deferred actions; taskId selects which, target and argument are its inputs. */
public final class DispatchRunnable implements Runnable {

    /**
     * Branch selector read once in run(). Values 0 to 28 have their own case; any other value,
     * negatives included, falls to the default week-strip branch.
     */
    public final int taskId;
    /**
     * Second input of the selected branch. Its runtime type must match what that branch casts it
     * to, for example Uri for tasks 7 and 15 or boolean[] for the default branch.
     */
    public final Object argument;
    /**
     * Object the selected branch acts on. It is cast unchecked, so passing the wrong type for a
     * taskId fails only when run() executes.
     */
    public final Object target;

    public DispatchRunnable(Object target, int taskId, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Shortcut for the agenda branch: taskId is always 17 and the third parameter is not read, so
     * the argument must be the loaded event list.
     */
    public DispatchRunnable(AgendaPanel target, ArrayList argument, int ignored) {
        this.taskId = 17;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        // Holds the View.GONE value (8), used only in task 18 to hide the divider when categories
        // are present.
        int i = 8;
        // Scratch slot shared by two branches. Task 8 leaves it null for a blank query, and task
        // 24 sets it when the orbit registry search matches; both test or cast it afterwards.
        Object activeType = null;
        switch (taskId) {
            case 0:
                VaultFragment vaultFragment = (VaultFragment) this.target;
                ThemeManager themeManager = (ThemeManager) this.argument;
                // The status colour is applied only when H() holds and the view exists; otherwise
                // the theme change is dropped without a retry.
                if (vaultFragment.H()) {
                    TextView textView = vaultFragment.statusView;
                    if (textView != null) {
                        textView.setTextColor(themeManager.getHintTextColor());
                        vaultFragment.updatePrompt();
                    }
                    return;
                }
                return;
            case 1:
                FeedbackPrompt feedbackPrompt = (FeedbackPrompt) this.target;
                Activity activity = (Activity) this.argument;
                // Both cached review objects are copied to locals and the fields are nulled before
                // use, so a second run of this task starts from a fresh request instead of reusing
                // a consumed review flow.
                H1_2 reviewManager = feedbackPrompt.reviewManager;
                ReviewHandle reviewInfo = feedbackPrompt.reviewInfo;
                feedbackPrompt.reviewManager = null;
                feedbackPrompt.reviewInfo = null;
                // A finishing or destroyed activity cannot host the review UI or the store
                // listing, so the task simply ends.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Three outcomes: no manager means the store listing opens directly; a manager
                    // with cached info launches the flow at once; a manager without info requests
                    // it, and ActionDispatcher task 13 continues from onReviewFlowComplete.
                    if (reviewManager == null) {
                        FeedbackPrompt.openStoreListing(activity);
                        return;
                    } else if (reviewInfo != null) {
                        feedbackPrompt.launchReviewFlow(activity, reviewManager, reviewInfo);
                        return;
                    } else {
                        try {
                            reviewManager.d().b(new ActionDispatcher(feedbackPrompt, activity, reviewManager, 13)::onReviewFlowComplete);
                            return;
                        } catch (Throwable error) {
                            Log.w("FeedbackPrompt", "requestReviewFlow threw", error);
                            FeedbackPrompt.openStoreListing(activity);
                            return;
                        }
                    }
                } else {
                    return;
                }
            case 2:
                MainActivity launcherActivity = (MainActivity) this.target;
                ShortcutInfo shortcutInfo = (ShortcutInfo) this.argument;
                boolean shortcutReturned = MainActivity.returnedFromApp;
                launcherActivity.getClass();
                try {
                    // "launcherapps" is the LauncherApps service name. A null service or any
                    // exception from startShortcut (for example a disabled or removed shortcut)
                    // ends the task silently.
                    LauncherApps launcherApps = (LauncherApps) launcherActivity.getSystemService("launcherapps");
                    if (launcherApps != null) {
                        launcherApps.startShortcut(shortcutInfo, null, null);
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 3:
                MainActivity defaultsActivity = (MainActivity) this.target;
                Context applicationContext = (Context) this.argument;
                boolean defaultsReturned = MainActivity.returnedFromApp;
                // Each default app is taken from the system first, then guessed by label keywords, then by known packages.
                String defaultDialerPackage;
                // The labelled block exits early only when the system-reported dialer passes the
                // c_2.n check. A null manager, a thrown exception or a failed check all fall
                // through to the keyword and package-name fallbacks.
                dialer: {
                    try {
                        TelecomManager telecomManager = (TelecomManager) applicationContext.getSystemService("telecom");
                        if (telecomManager != null) {
                            defaultDialerPackage = telecomManager.getDefaultDialerPackage();
                            if (com.bumptech.glide.c_2.n(applicationContext, defaultDialerPackage)) {
                                break dialer;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    defaultDialerPackage = com.bumptech.glide.c_2.o(applicationContext, new String[]{"phone", "dialer"});
                    // An empty result from the keyword lookup is the signal to try the fixed
                    // package list. The final value can still be empty, and task 4 then skips that
                    // slot.
                    if (defaultDialerPackage.isEmpty()) {
                        defaultDialerPackage = com.bumptech.glide.c_2.h(applicationContext,
                                new String[]{"com.android.dialer", "com.google.android.dialer"});
                    }
                }
                String defaultSmsPackage;
                sms: {
                    try {
                        // Telephony reports the user's chosen SMS app. It is accepted only if
                        // c_2.n passes; otherwise the same keyword-then-package chain used for the
                        // dialer runs with messaging terms.
                        defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(applicationContext);
                        if (com.bumptech.glide.c_2.n(applicationContext, defaultSmsPackage)) {
                            break sms;
                        }
                    } catch (Exception ignored) {
                    }
                    defaultSmsPackage = com.bumptech.glide.c_2.o(applicationContext,
                            new String[]{"messages", "message", "messaging", "sms"});
                    if (defaultSmsPackage.isEmpty()) {
                        defaultSmsPackage = com.bumptech.glide.c_2.h(applicationContext,
                                new String[]{"com.google.android.apps.messaging", "com.samsung.android.messaging",
                                "com.android.mms"});
                    }
                }
                String defaultCameraPackage;
                camera: {
                    try {
                        // The camera is found by resolving the image-capture intent. A missing
                        // ResolveInfo or ActivityInfo skips straight to the fallbacks rather than
                        // throwing.
                        ResolveInfo resolveInfo = applicationContext.getPackageManager()
                                .resolveActivity(new Intent("android.media.action.IMAGE_CAPTURE"), 65536);
                        if (resolveInfo != null) {
                            ActivityInfo activityInfo = resolveInfo.activityInfo;
                            if (activityInfo != null) {
                                defaultCameraPackage = activityInfo.packageName;
                                if (com.bumptech.glide.c_2.n(applicationContext, defaultCameraPackage)) {
                                    break camera;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    defaultCameraPackage = com.bumptech.glide.c_2.o(applicationContext, new String[]{"camera"});
                    if (defaultCameraPackage.isEmpty()) {
                        defaultCameraPackage = com.bumptech.glide.c_2.h(applicationContext,
                                new String[]{"com.android.camera2", "com.google.android.GoogleCamera",
                                "com.samsung.android.camera2", "com.android.camera"});
                    }
                }
                // The lookups above run on the caller's thread; the dock update must touch views,
                // so it is posted to the UI thread as task 4. The fourth empty entry gives the
                // array exactly the four slots task 4 reads.
                defaultsActivity.runOnUiThread(new DispatchRunnable(defaultsActivity, 4, new String[]{defaultDialerPackage, defaultSmsPackage, defaultCameraPackage, ""}));
                return;
            case 4:
                MainActivity dockActivity = (MainActivity) this.target;
                String[] dockPackages = (String[]) this.argument;
                boolean dockReturned = MainActivity.returnedFromApp;
                // The dock is written only while the activity is alive and d.s accepts it.
                // Otherwise the resolved packages are discarded and the migration flag stays
                // unset, so the work can happen again later.
                if (!dockActivity.isFinishing() && !dockActivity.isDestroyed() && com.bumptech.glide.d.s(dockActivity)) {
                    ArrayList dockEntries = new ArrayList();
                    // Each non-empty package keeps its array index as its slot, so gaps are
                    // preserved. With {dialer, "", camera, ""} the dock gets items at slots 0 and
                    // 2 only.
                    for (int slot = 0; slot < 4 && slot < 4; slot++) {
                        String dockPackage = dockPackages[slot];
                        if (dockPackage != null && !dockPackage.isEmpty()) {
                            dockEntries.add(new HomeGridItem(ItemType.APP, dockPackage, null, slot));
                        }
                    }
                    // The page is saved before the migration flag is set and before the in-memory
                    // list and the UI are replaced with the same entries.
                    HomeGridPersistence.savePage(dockActivity, "dock", dockEntries);
                    dockActivity.getSharedPreferences("opus_dock", 0).edit().putBoolean("dock_items_migrated", true).apply();
                    dockActivity.dockItems = dockEntries;
                    dockActivity.refreshDock();
                    return;
                }
                return;
            case 5:
                MainActivity folderActivity = (MainActivity) this.target;
                LauncherItem launcherItem = (LauncherItem) this.argument;
                boolean folderReturned = MainActivity.returnedFromApp;
                // Folder cell loading is delegated entirely to the activity with the tapped item.
                folderActivity.loadFolderCells(launcherItem);
                return;
            case 6:
                PrimeActivity primeActivity = (PrimeActivity) this.target;
                String purchaseResult = (String) this.argument;
                // The purchase attempt is over, so the billing flag is reset and the toggle label
                // is shown again while the spinner is hidden (visibility 0 is VISIBLE, 8 is GONE).
                primeActivity.billingInitialised = false;
                View toggleLabel = primeActivity.toggleLabel;
                if (toggleLabel != null) {
                    toggleLabel.setVisibility(0);
                }
                View progressBar = primeActivity.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(8);
                }
                // Only an explicit "cancelled" result stays silent. Any other string, including
                // null, shows the short toast.
                if (!"cancelled".equals(purchaseResult)) {
                    Toast.makeText(primeActivity, primeActivity.getString(2131952741), 0).show();
                    return;
                }
                return;
            case 7:
                WallpaperActivity wallpaperActivity = (WallpaperActivity) this.target;
                Uri uri = (Uri) this.argument;
                int wallpaperTab = WallpaperActivity.DEFAULT_TAB;
                try {
                    // The save can throw, so success and failure are each reported back on the UI
                    // thread through WallpaperTask with codes 2 and 3.
                    CustomWallpaperStore.getInstance(wallpaperActivity).saveWallpaper(uri);
                    wallpaperActivity.runOnUiThread(new WallpaperTask(wallpaperActivity, 2));
                    return;
                } catch (Exception ignored) {
                    wallpaperActivity.runOnUiThread(new WallpaperTask(wallpaperActivity, 3));
                    return;
                }
            case 8:
                SearchTextWatcher2 searchTextWatcher2 = (SearchTextWatcher2) this.target;
                String searchText = (String) this.argument;
                WallpaperActivity searchActivity = (WallpaperActivity) searchTextWatcher2.target;
                ActionLimiter.FilterStore filterStore = ActionLimiter.getInstance().filterStore;
                FilterState searchQuery = filterStore.current();
                // Whitespace-only text stores a null search, which clears the filter. Otherwise
                // the trimmed text is stored: "  sea " becomes "sea".
                if (!searchText.trim().isEmpty()) {
                    activeType = searchText.trim();
                }
                searchQuery.search = (String) activeType;
                // The filter is saved before the toolbar and wallpaper list reload, so the reload
                // reads the new query.
                filterStore.save(searchQuery);
                int searchTab = WallpaperActivity.DEFAULT_TAB;
                searchActivity.updateToolbarVisibility();
                searchActivity.reloadWallpapers();
                // Only non-blank searches are logged, and the logged value is the trimmed length:
                // "  sea " logs 3.
                if (!searchText.trim().isEmpty()) {
                    long length = searchText.trim().length();
                    Bundle bundle = new Bundle();
                    bundle.putLong("length", length);
                    Analytics.logEvent(bundle, "wallpaper_search");
                    return;
                }
                return;
            case 9:
                WeatherLoadCallback weatherLoadCallback = (WeatherLoadCallback) this.target;
                WeatherData weatherData = (WeatherData) this.argument;
                OrbitWeatherActivity orbitWeatherActivity = weatherLoadCallback.activity;
                // The reference comparison drops stale results: weather is shown only if this
                // exact object is still the activity's current one and the activity is not
                // finishing.
                if (!orbitWeatherActivity.isFinishing() && orbitWeatherActivity.currentWeather == weatherData) {
                    orbitWeatherActivity.showWeather(weatherData);
                    return;
                }
                return;
            case 10:
                TransitionAnimator transitionAnimator = (TransitionAnimator) this.target;
                MainActivityTask mainActivityTask = (MainActivityTask) this.argument;
                // A cancelled transition skips the follow-up task. Otherwise the finished animator
                // set is released before the task runs.
                if (!transitionAnimator.cancelled) {
                    transitionAnimator.animatorSet = null;
                    mainActivityTask.run();
                    return;
                }
                return;
            case 11:
                OpusWallpaperEngine opusWallpaperEngine = (OpusWallpaperEngine) this.target;
                String imageUrl = (String) this.argument;
                // The previous image is cleared first in every case, so a null or empty URL leaves
                // the engine with no bitmap.
                opusWallpaperEngine.clearBitmap();
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    // The target is kept in bitmapTarget so the next clearBitmap call can
                    // drop it.
                    opusWallpaperEngine.bitmapTarget = new BitmapTarget(3, opusWallpaperEngine);
                    // The application context ties the load to the app rather than the wallpaper
                    // service's own lifecycle. DiskCacheStrategy.ALL keeps both source and decoded
                    // data on disk.
                    com.bumptech.glide.Glide.with(opusWallpaperEngine.service.getApplicationContext()).asBitmap()
                            .load(imageUrl).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .into(opusWallpaperEngine.bitmapTarget);
                    return;
                }
                return;
            case 12:
                SunStateRegistry sunStateRegistry = (SunStateRegistry) this.target;
                SunStateDefaults sunStateDefaults = (SunStateDefaults) this.argument;
                sunStateRegistry.getClass();
                sunStateRegistry.latestState = new SunState(sunStateDefaults);
                for (SunStateListener sunStateListener : (SunStateListener[]) ((LinkedHashMap) sunStateRegistry.subscriptions).keySet().toArray(new SunStateListener[0])) {
                    ((SunArcView) sunStateListener).onSunStateChanged((SunState) sunStateRegistry.latestState);
                }
                return;
            case 13:
                WallpaperSettings wallpaperSettings = (WallpaperSettings) this.target;
                String wallpaperUrl = (String) this.argument;
                Context wallpaperContext = wallpaperSettings.context;
                try {
                    // The request is sized to the display in pixels, so the bitmap handed to
                    // WallpaperManager matches the screen size.
                    int widthPixels = wallpaperContext.getResources().getDisplayMetrics().widthPixels;
                    int heightPixels = wallpaperContext.getResources().getDisplayMetrics().heightPixels;
                    com.bumptech.glide.RequestBuilder<Bitmap> sizedRequest = com.bumptech.glide.Glide.with(wallpaperContext).asBitmap().load(wallpaperUrl)
                            .override(widthPixels, heightPixels);
                    WallpaperCrop wallpaperCrop = new WallpaperCrop();
                    ThemeManager wallpaperTheme = ThemeManager.getInstance(wallpaperContext);
                    int themeStyle = wallpaperTheme.getThemeStyle();
                    com.bumptech.glide.RequestBuilder<Bitmap> transformedRequest;
                    // Style 6 keeps the original colours; the others are recoloured for the theme.
                    if (themeStyle == 6) {
                        transformedRequest = sizedRequest.transform(wallpaperCrop);
                    } else {
                        int tintPrimary = wallpaperTheme.getTintPrimary(themeStyle);
                        int tintSecondary = wallpaperTheme.getTintSecondary(themeStyle);
                        boolean tintFlag = wallpaperTheme.getTintFlag(themeStyle);
                        // Transforms apply in order, so the image is cropped first and the crop is
                        // then recoloured with the theme's two tints and flag.
                        transformedRequest = sizedRequest.transform(wallpaperCrop, new RecolorTransformation(tintPrimary, tintSecondary, tintFlag));
                    }
                    // get() blocks until Glide has decoded and transformed the image. Any failure
                    // in loading, transforming or setting the wallpaper is printed and the current
                    // wallpaper stays as it was.
                    Bitmap bitmap = (Bitmap) transformedRequest.submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    WallpaperManager.getInstance(wallpaperContext).setBitmap(bitmap);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 14:
                ((ShortcutResultHandler) this.target).accept((BackupManifest) this.argument);
                return;
            case 15:
                BackupFragment backupFragment = (BackupFragment) this.target;
                Uri backupUri = (Uri) this.argument;
                Context restoreContext = backupFragment.f0().getApplicationContext();
                // The switch state is read here, on the caller's thread, so the background restore
                // gets a fixed value even if the user toggles it later.
                boolean isChecked = backupFragment.vaultSwitch.isChecked();
                Toast.makeText(restoreContext, backupFragment.D(2131951707), Toast.LENGTH_LONG).show();
                NotesRepository notesRepository = new NotesRepository(backupFragment, restoreContext);
                String[] backupEntries = BackupManager.PREF_FILES;
                Context restoreAppContext = restoreContext.getApplicationContext();
                // The restore itself runs on the backup executor as BackgroundTask type 2, with
                // the application context so it does not hold the fragment.
                BackupManager.BACKGROUND_EXECUTOR.execute(new BackgroundTask(restoreAppContext, backupUri, notesRepository, isChecked, 2));
                return;
            case 16:
                ((TagTextUpdater) this.target).applyTextIfTagged((String) this.argument);
                return;
            case 17:
                AgendaPanel agendaPanel = (AgendaPanel) this.target;
                ArrayList events = (ArrayList) this.argument;
                // The list is stored together with the time it arrived, then pushed to two groups
                // of observers.
                agendaPanel.filter = events;
                agendaPanel.lastQueryTime = System.currentTimeMillis();
                // Both observer lists are copied before iterating, so an observer that adds or
                // removes itself during onEventsLoaded does not disturb the loop. Each entry in
                // listeners must be a CalendarFragment.
                Iterator listenerIterator = new ArrayList((ArrayList) agendaPanel.listeners).iterator();
                while (listenerIterator.hasNext()) {
                    AgendaListener agendaListener = (AgendaListener) listenerIterator.next();
                    ((CalendarFragment) agendaListener).onEventsLoaded(events);
                }
                // Runs between the two notification passes, so listeners see the events before
                // checkEvents and section views see them after.
                AgendaPanel.checkEvents(events);
                Iterator labelIterator = new ArrayList((ArrayList) agendaPanel.sectionViews).iterator();
                while (labelIterator.hasNext()) {
                    ((AgendaListener) labelIterator.next()).onEventsLoaded(events);
                }
                return;
            case 18:
                MenuResultListener menuResultListener = (MenuResultListener) this.target;
                ArrayList loadedCategories = (ArrayList) this.argument;
                AppCategoryFragment appCategoryFragment = menuResultListener.host;
                ArrayList shownCategories = appCategoryFragment.categories;
                // Work happens only when H() holds; otherwise the loaded categories are discarded
                // and nothing shown changes.
                if (appCategoryFragment.H()) {
                    VaultManager vaultManager = VaultManager.getInstance(appCategoryFragment.f0());
                    Iterator categoryIterator = loadedCategories.iterator();
                    while (categoryIterator.hasNext()) {
                        CategoryInfo loadedCategory = (CategoryInfo) categoryIterator.next();
                        List<AppEntry> apps = loadedCategory.apps;
                        // Each category's apps are filtered on a copy, and the copy replaces the
                        // list, so the original list from the loader is not modified. Null or
                        // empty lists are left as they are.
                        if (apps != null && !apps.isEmpty()) {
                            ArrayList filteredApps = new ArrayList(apps);
                            filteredApps.removeIf(new ItemFilter(vaultManager, 0));
                            loadedCategory.apps = filteredApps;
                        }
                    }
                    // The adapter is only refreshed when ids, sort keys or app keys differ from what is shown.
                    boolean changed = loadedCategories.size() != shownCategories.size();
                    if (!changed) {
                        int index = 0;
                        compare:
                        while (true) {
                            if (index < loadedCategories.size()) {
                                CategoryInfo newCategory = (CategoryInfo) loadedCategories.get(index);
                                CategoryInfo oldCategory = (CategoryInfo) shownCategories.get(index);
                                if (!newCategory.name.equals(oldCategory.name) || newCategory.sortKey() != oldCategory.sortKey()) {
                                    changed = true;
                                    break;
                                }
                                List<AppEntry> newApps = newCategory.apps;
                                List<AppEntry> oldApps = oldCategory.apps;
                                // A null app list counts as zero apps, so null and empty compare
                                // equal. Keys are compared position by position, so the same apps
                                // in a new order still count as a change.
                                int appCount = newApps == null ? 0 : newApps.size();
                                if (appCount != (oldApps == null ? 0 : oldApps.size())) {
                                    changed = true;
                                    break;
                                }
                                for (int appIndex = 0; appIndex < appCount; appIndex++) {
                                    if (!newApps.get(appIndex).getKey().equals(oldApps.get(appIndex).getKey())) {
                                        changed = true;
                                        break compare;
                                    }
                                }
                                index++;
                            } else {
                                break;
                            }
                        }
                    }
                    // The shown list is refilled in place rather than replaced, so the adapter
                    // keeps its reference to the same list object.
                    shownCategories.clear();
                    shownCategories.addAll(loadedCategories);
                    // notifyDataSetChanged runs only for a real change, which avoids a full rebind
                    // when a reload returns identical content.
                    if (changed && appCategoryFragment.categoryAdapter != null) {
                        appCategoryFragment.categoryAdapter.notifyDataSetChanged();
                    }
                    TextView countView = appCategoryFragment.countView;
                    if (countView != null) {
                        int categoryCount = loadedCategories.size();
                        // The count string is formatted with the number of loaded categories,
                        // using one of two resources depending on whether the theme is classic.
                        countView.setText(appCategoryFragment.E(ThemeManager.getInstance(appCategoryFragment.f0()).isClassic() ? 2131951748 : 2131951749, Integer.valueOf(categoryCount)));
                    }
                    View divider = appCategoryFragment.divider;
                    if (divider != null) {
                        // The divider is VISIBLE (0) only when there are no categories and GONE
                        // otherwise.
                        divider.setVisibility(shownCategories.isEmpty() ? 0 : i);
                        return;
                    }
                    return;
                }
                return;
            case 19:
                NetworkStateMonitor networkStateMonitor = (NetworkStateMonitor) this.target;
                ((NetworkCallback) this.argument).onState(networkStateMonitor.getState());
                return;
            case 20:
                // The player's image output: the bitmap goes into the view's image slot.
                android.widget.ImageView imageSlot = ((PlayerView) this.target).findViewById(androidx.media3.ui.R.id.exo_image);
                // A layout without the image slot makes this a no-op, and the bitmap is dropped.
                if (imageSlot != null) imageSlot.setImageBitmap((Bitmap) this.argument);
                return;
            case 21:
                DragController dragController = (DragController) this.target;
                ViewPager2 viewPager2 = (ViewPager2) this.argument;
                // Auto-scroll continues only while a drag is active and auto-scrolling is on. Once
                // either flag is cleared the loop stops, because nothing is re-posted.
                if (dragController.dragging && dragController.autoScrolling) {
                    if (dragController.canScrollBy(dragController.scrollDirection)) {
                        // The page moves by scrollDirection with smooth scrolling: -1 goes one
                        // page back and +1 one page forward. canScrollBy guards the pager edges.
                        viewPager2.setCurrentItem(viewPager2.getCurrentItem() + dragController.scrollDirection, true);
                        try {
                            // A failed haptic call is ignored so the scroll still completes.
                            dragController.dragLayer.performHapticFeedback(1);
                        } catch (Throwable ignored) {
                        }
                        DragSession dragSession = dragController.session;
                        if (dragSession != null) {
                            // After the page moves, the edge glow is recomputed from the pointer's
                            // current position in the session.
                            dragController.updateEdgeGlow(dragSession.currentX, dragSession.currentY);
                        }
                    }
                    // The 500 ms repost runs whether or not a page changed, so the edge check
                    // repeats at that rate for as long as the flags stay set.
                    dragController.handler.postDelayed(new app.settings.ActionDispatcher(29, dragController), 500L);
                }
                return;
            case 22:
                AppSearchFragment appSearchFragment = (AppSearchFragment) this.target;
                View paddedView = (View) this.argument;
                // Padding is added only once: a view that already has top padding, or a fragment
                // no longer added, is left alone. That keeps repeated runs from stacking offsets.
                if (appSearchFragment.isAdded() && paddedView.getPaddingTop() <= 0) {
                    // dp(24) converts 24 density-independent pixels to pixels before truncation to
                    // int.
                    int topPadding = (int) appSearchFragment.dp(24.0f);
                    paddedView.setPadding(paddedView.getPaddingLeft(), topPadding, paddedView.getPaddingRight(), paddedView.getPaddingBottom());
                    return;
                }
                return;
            case 23:
                AppSearchFragment enumerateFragment = (AppSearchFragment) this.target;
                Context warmContext = (Context) this.argument;
                enumerateFragment.getClass();
                try {
                    // Enumerating installed apps here warms the list ahead of use; any throw is
                    // only logged, so the search screen still works without the warm-up.
                    enumerateFragment.getInstalledApps(warmContext);
                    return;
                } catch (Throwable error) {
                    Log.w("GlobalSearchFragment", "warm enumerate failed", error);
                    return;
                }
            case 24:
                PressScaleView pressScaleView = (PressScaleView) this.target;
                HomeGridItem homeGridItem = (HomeGridItem) this.argument;
                // The view and the drag detector are switched into drag mode before the owning
                // fragment is checked, so they change even if the fragment cannot show a menu.
                pressScaleView.intercepted = true;
                LongPressDetector.startDragging();
                com.bumptech.glide.d.v(pressScaleView, 0);
                ViewFeedback.performFeedback(pressScaleView);
                HomeFragment homeFragment = pressScaleView.owner;
                // The menu needs a live fragment and a grid; without them the long press ends
                // after the feedback above.
                if (homeFragment.H() && homeFragment.gridLayout != null) {
                    // Any popup still open is dismissed and forgotten, so only one item menu
                    // exists at a time.
                    WallpaperHelper wallpaperHelper = homeFragment.activePopup;
                    if (wallpaperHelper != null) {
                        wallpaperHelper.dismissPopup();
                        homeFragment.activePopup = null;
                    }
                    // The press point is taken from the last raw touch coordinates, and the item
                    // and view are stored so a later drag knows what was pressed.
                    homeFragment.pressDownX = homeFragment.rawTouchX;
                    homeFragment.pressDownY = homeFragment.rawTouchY;
                    homeFragment.longPressItem = homeGridItem;
                    homeFragment.longPressView = pressScaleView;
                    homeFragment.hasLongPress = true;
                    // While the menu is up, the grid intercepts touches and the parent pagers are
                    // disabled, so a swipe cannot change pages mid-gesture.
                    homeFragment.gridLayout.setInterceptTouches(true);
                    homeFragment.disableParentPagers();
                    Context popupContext = homeFragment.f0();
                    String itemLabel;
                    if (homeGridItem.type == ItemType.ORBIT) {
                        String orbitKey = homeGridItem.orbitKey;
                        if (orbitKey != null) {
                            Iterator orbitIterator = ItemRegistry.items.iterator();
                            while (true) {
                                if (orbitIterator.hasNext()) {
                                    app.launcher.picker.AppEntry orbitSpec = (app.launcher.picker.AppEntry) orbitIterator.next();
                                    orbitSpec.getClass();
                                    if ("orbit_weather".equals(orbitKey)) {
                                        activeType = orbitSpec;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        } else {
                            List registeredItems = ItemRegistry.items;
                        }
                        // The orbit header uses one of two strings depending on whether the
                        // registry search above set activeType.
                        if (activeType != null) {
                            itemLabel = popupContext.getString(2131952651);
                        } else {
                            itemLabel = popupContext.getString(2131952652);
                        }
                    } else {
                        // For other items the label tries the widget provider's label, then the
                        // item's package name, then a fixed resource string. Any exception falls
                        // to the same package-then-string chain.
                        String widgetLabel = null;
                        try {
                            AppWidgetManager appWidgetManager = homeFragment.appWidgetManager;
                            if (appWidgetManager != null) {
                                AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(homeGridItem.widgetId);
                                if (appWidgetInfo != null) {
                                    widgetLabel = appWidgetInfo.loadLabel(popupContext.getPackageManager());
                                }
                                if (widgetLabel == null || widgetLabel.length() <= 0) {
                                    widgetLabel = homeGridItem.packageName;
                                    if (widgetLabel == null) {
                                        widgetLabel = homeFragment.D(2131952111);
                                    }
                                }
                                itemLabel = widgetLabel;
                            } else {
                                itemLabel = homeGridItem.packageName;
                                if (itemLabel == null) {
                                    itemLabel = homeFragment.D(2131952111);
                                }
                            }
                        } catch (Exception ignored) {
                            itemLabel = homeGridItem.packageName;
                            if (itemLabel == null) {
                                itemLabel = homeFragment.D(2131952111);
                            }
                        }
                    }
                    int spanX = homeGridItem.cellSpanX;
                    int spanY = homeGridItem.cellSpanY;
                    // Orbit items get a short menu with a header action, a divider and selectable
                    // item 24. Every other item falls through to the sizing menu below.
                    if (homeGridItem.type == ItemType.ORBIT) {
                        PopupMenuBuilder orbitMenu = new PopupMenuBuilder(popupContext, pressScaleView);
                        orbitMenu.anchorView = pressScaleView;
                        orbitMenu.addHeaderWithAction(itemLabel, 2131231139, new ItemActionTask(homeFragment, homeGridItem, 1));
                        orbitMenu.addDivider();
                        orbitMenu.addSelectableItem(24, 2131231137, homeFragment.D(2131952140));
                        orbitMenu.state = new ItemPickerHandler(homeFragment, homeGridItem, 3);
                        homeFragment.activePopup = orbitMenu.build();
                        // Dismissing either menu runs HomeDeferredTask 1, which is set after
                        // build() because it is attached to the built popup.
                        homeFragment.activePopup.onDismiss = new HomeDeferredTask(homeFragment, 1);
                        return;
                    }
                    PopupMenuBuilder widgetMenu = new PopupMenuBuilder(popupContext, pressScaleView);
                    widgetMenu.anchorView = pressScaleView;
                    widgetMenu.addHeaderWithAction(itemLabel, 2131231135, new ItemActionTask(homeFragment, homeGridItem, 2));
                    widgetMenu.addDivider();
                    // Size choices are ids 20 to 23, and the one matching the item's current span
                    // is marked. A 4×2 widget has item 22 marked; a span not in the list leaves
                    // none marked.
                    HomeFragment.addMenuItem(widgetMenu, 20, 2131231218, "2×2", spanX == 2 && spanY == 2);
                    HomeFragment.addMenuItem(widgetMenu, 21, 2131231219, "4×1", spanX == 4 && spanY == 1);
                    HomeFragment.addMenuItem(widgetMenu, 22, 2131231220, "4×2", spanX == 4 && spanY == 2);
                    HomeFragment.addMenuItem(widgetMenu, 23, 2131231221, "4×3", spanX == 4 && spanY == 3);
                    widgetMenu.addDivider();
                    widgetMenu.addSelectableItem(24, 2131231137, homeFragment.D(2131952140));
                    // Selections in the sizing menu go to ItemPickerHandler mode 4, while the
                    // orbit menu uses mode 3.
                    widgetMenu.state = new ItemPickerHandler(homeFragment, homeGridItem, 4);
                    homeFragment.activePopup = widgetMenu.build();
                    homeFragment.activePopup.onDismiss = new HomeDeferredTask(homeFragment, 1);
                    return;
                }
                return;
            case 25:
                HubFragment hubFragment = (HubFragment) this.target;
                ((View) this.argument).post(new HeroRunnable(hubFragment, 1));
                return;
            case 26:
                ((SearchDialogFragment) this.target).fetchSuggestions((String) this.argument);
                return;
            case 27:
                ValueSupplier valueSupplier = (ValueSupplier) this.target;
                NotificationCallback notificationCallback = (NotificationCallback) this.argument;
                try {
                    // Exactly one of deliver or fail is called: the supplied value on success, or
                    // the exception thrown by supply() or by deliver itself.
                    notificationCallback.deliver(valueSupplier.supply());
                    return;
                } catch (Exception e) {
                    notificationCallback.fail(e);
                    return;
                }
            case 28:
                CalendarFragment dotsFragment = (CalendarFragment) this.target;
                HashMap eventDots = (HashMap) this.argument;
                MiniCalendarGridView miniCalendarGridView = dotsFragment.miniCalendar;
                // If the mini calendar is not created yet, the dots are dropped and not stored.
                if (miniCalendarGridView != null) {
                    miniCalendarGridView.setEventDots(eventDots);
                    return;
                }
                return;
            default:
                CalendarFragment weekFragment = (CalendarFragment) this.target;
                // The flags are stored on the fragment before the strip is built from them, so
                // later rebuilds can reuse the same array.
                weekFragment.eventDays = (boolean[]) this.argument;
                weekFragment.buildWeekStrip(weekFragment.eventDays);
                return;
        }
    }
}
