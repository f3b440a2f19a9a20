/*
 * Runs one of several deferred jobs chosen by kind, using the context captured at construction;
 * several kinds create and schedule further DeferredTask instances, which forms chains. Kind 0
 * waits on the main thread, then kind 1 moves the profile write of kind 2 onto a background
 * thread. Kind 6 debounces icon-pack changes through a shared runnable map and handler, and the
 * default branch does the cache invalidation and broadcast. The remaining kinds sync locale state
 * or cache the default-launcher check in static fields.
 */
package app.install;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.icon.load.IconCache;
import app.icon.load.IconDispatcher;
import app.launcher2.AssetChangeHelper;
import app.launcher2.LauncherRoleHelper;
import app.launcher2.WrappedTarget;
import appui.LocaleDelegate;
import appui.LocaleListApi;
import appui.LocaleManagerApi;
import broadcast.BroadcastHelper;
import locales.LocaleListWrapper;
import locales.PlatformLocales;
import storage.LayoutSpec;

public final class DeferredTask implements Runnable {
    /**
     * Selects the branch in run; any value above 6 runs the icon-pack invalidation branch.
     */
    public final int kind;
    public final Context context;

    /**
     * Constructor for the profile installer initializer; it always starts the chain at kind 0.
     */
    public DeferredTask(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.kind = 0;
        this.context = context;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Context context = this.context;
        switch (kind) {
            case 0:
                Handler handler0 = Build.VERSION.SDK_INT >= 28 ? androidx.core.os.HandlerCompat.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // The delay is 5000 plus a random value in [0, 1000), that is 5000 to 5999 ms,
                // because Math.max(1000, 1) is always 1000.
                int nextInt = new Random().nextInt(Math.max(1000, 1)) + 5000;
                handler0.postDelayed(new DeferredTask(context, 1), nextInt);
                return;
            case 1:
                // A pool with zero core threads and at most one worker runs the profile write off
                // the main thread.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new DeferredTask(context, 2));
                return;
            case 2:
                androidx.profileinstaller.ProfileInstaller.writeProfile(context);
                return;
            case 3:
                // Runs only on API 33 and later, and only while the holder component's enabled
                // setting is not 1; setting it to 1 at the end makes later runs skip the
                // migration.
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        LocaleListWrapper locales;
                        if (Build.VERSION.SDK_INT >= 33) {
                            Object localeManager = LocaleDelegate.getLocaleManager();
                            locales = localeManager != null ? new LocaleListWrapper(new PlatformLocales(LocaleManagerApi.getApplicationLocales(localeManager))) : LocaleListWrapper.EMPTY;
                        } else {
                            locales = LocaleDelegate.storedLocales;
                            if (locales == null) {
                                locales = LocaleListWrapper.EMPTY;
                            }
                        }
                        // Move stored app locales to the platform locale manager.
                        if (locales.impl.locales.isEmpty()) {
                            // Stored tags are copied only when the platform reports no app
                            // locales, so locales already set there are not overwritten.
                            String tags = LayoutSpec.readLocaleTags(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                LocaleManagerApi.setApplicationLocales(systemService, LocaleListApi.forLanguageTags(tags));
                            }
                        }
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Marked synced on every run, whatever the API level and whether or not the
                // migration ran.
                LocaleDelegate.localesSynced = true;
                return;
            case 4:
                LocaleDelegate.syncLocales(context);
                return;
            case 5:
                LauncherRoleHelper.cachedIsDefault = LauncherRoleHelper.queryIsDefaultLauncher(context);
                LauncherRoleHelper.cacheReady = true;
                return;
            case 6:
                Handler handler = AssetChangeHelper.mainHandler;
                HashMap hashMap = AssetChangeHelper.cache;
                // Debounce: a pending kind-7 task from an earlier call is removed from the map and
                // cancelled, and a new one is posted 250 ms out, so a burst of changes leads to
                // one invalidation 250 ms after the last call.
                Runnable runnable = (Runnable) hashMap.remove("icon_pack");
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                DeferredTask deferredTask = new DeferredTask(context, 7);
                hashMap.put("icon_pack", deferredTask);
                handler.postDelayed(deferredTask, 250L);
                return;
            default:
                // Removes its own map entry, then clears the wrapped-target and icon caches and
                // broadcasts the change with asset_type set to icon_pack.
                AssetChangeHelper.cache.remove("icon_pack");
                WrappedTarget.getInstance().clearCache();
                ((IconCache) IconDispatcher.getInstance(context).cache).evictAll();
                Intent intent = new Intent("zennotec.launcher.opus.ACTION_ASSETS_CHANGED");
                intent.putExtra("asset_type", "icon_pack");
                BroadcastHelper.getInstance(context).sendBroadcast(intent);
                Log.d("OpusAssetEvents", "broadcast ".concat("icon_pack"));
                return;
        }
    }

    /**
     * General constructor used for the chained and standalone kinds.
     */
    public DeferredTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }
}
