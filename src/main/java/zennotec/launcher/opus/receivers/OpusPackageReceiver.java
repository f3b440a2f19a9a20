/*
 * Reacts to system broadcasts for installed and removed apps. Both kinds first clear the package
 * and category caches; a removal then deletes the package's preference entries and, unless it is
 * an update, adds it to the shared pending set, while an addition takes it back out and, for a
 * fresh install without a cached icon, starts a thread to produce one.
 */
package zennotec.launcher.opus.receivers;

import tasks.DeferredTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.util.Set;

import app.agenda.SessionTracker;

import app.agenda.ViewSizeHelper;

import app.hub.CategoryIndex;

import opus.category.OpusCategories;

public class OpusPackageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (action == null) return;
        // During an app update the system sends a removal and then an addition, both flagged
        // EXTRA_REPLACING, so both handlers run in turn.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)) onPackageChanged(context);
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) onPackageRemoved(context, intent);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) onPackageAdded(context, intent);
    }

    /** Drops the removed package's preference entries and, unless it is being
     *  replaced, marks its icon as pending. */
    private void onPackageRemoved(Context context, Intent intent) {
        // The package name is the scheme-specific part of the package: data URI.
        String pkg = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
        if (pkg == null || pkg.isEmpty()) return;
        SharedPreferences prefs = (SharedPreferences) ViewSizeHelper.getInstance(context).secondary;
        if (!pkg.isEmpty()) {
            android.content.SharedPreferences.Editor e = prefs.edit();
            for (String k : prefs.getAll().keySet()) {
                // Matches the bare name and keys prefixed by it and a colon: for com.example, both
                // com.example and com.example:0 are removed, but com.example.extra stays.
                if (k.equals(pkg) || k.startsWith(pkg + ":")) e.remove(k);
            }
            e.apply();
        }
        if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            Set<Object> pending = SessionTracker.sessions;
            synchronized (pending) {
                // count moves only when the set actually changes, so a duplicate add does
                // not bump it.
                if (pending.add(pkg)) {
                    SessionTracker.count++;
                }
            }
        }
    }

    private void onPackageAdded(Context context, Intent intent) {
        String pkg = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
        if (pkg == null || pkg.isEmpty()) return;
        Set<Object> pending = SessionTracker.sessions;
        synchronized (pending) {
            if (pending.remove(pkg)) {
                SessionTracker.count++;
            }
        }
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return;
        // The application context outlives this receiver call, so the thread can keep using it
        // after onReceive returns.
        Context appCtx = context.getApplicationContext();
        File iconFile = new File(new File(appCtx.getCacheDir(), "opus_icons"), pkg + ".svg");
        if (iconFile.exists()) {
            Log.d("OpusPackageReceiver", "Icon already cached for " + pkg);
            return;
        }
        new Thread(new DeferredTask(this, appCtx, pkg, iconFile), "opus-pkg-icon").start();
    }

    /** Invalidates the package-related caches. */
    private void onPackageChanged(Context context) {
        // The two list-and-expiry pairs are reset under the class lock, so code that also locks on
        // the class never sees only half of them reset.
        synchronized (OpusCategories.class) {
            OpusCategories.launcherPackages = null;
            OpusCategories.launcherPackagesExpiry = 0;
            OpusCategories.declaredCategoryPackages = null;
            OpusCategories.declaredCategoryExpiry = 0;
        }
        OpusCategories.cachedMap = null;
        OpusCategories.cachedTime = 0;
        OpusCategories.categoryCache = null;
        CategoryIndex.invalidate(context);
    }
}
