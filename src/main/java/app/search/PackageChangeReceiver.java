/*
 * Keeps AppSearchFragment's app data in step with package changes under two modes. Mode 0 handles
 * one removed package named by the intent's "package" extra: it filters that package out of the
 * cached app list, drops it from CacheManager, and updates either the recents view or the result
 * list. Any other mode discards the whole cache and posts DeferredAction mode 0 to rerun the
 * current query. Both paths change cachedApps and cacheVersion while holding the fragment's lock.
 */
package app.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.agenda.CacheManager;
import app.agenda.LaunchableActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PackageChangeReceiver extends BroadcastReceiver {
    public final int mode;
    public final AppSearchFragment fragment;

    public PackageChangeReceiver(AppSearchFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final AppSearchFragment f;
        switch (mode) {
            case 0:
        if (intent == null) return;
        final String pkg = intent.getStringExtra("package");
        // A missing or empty package name ends here, before cacheVersion changes.
        if (pkg == null || pkg.isEmpty()) return;
        synchronized (fragment) {
            fragment.cacheVersion++;
            if (fragment.cachedApps != null) {
                // drop the removed package from the cached app list
                ArrayList<LaunchableActivity> remaining = new ArrayList<>(fragment.cachedApps.size());
                for (LaunchableActivity app : (List<LaunchableActivity>) fragment.cachedApps) {
                    if (app != null && pkg.equals(app.packageName)) {
                        continue;
                    }
                    remaining.add(app);
                }
                fragment.cachedApps = remaining;
            }
        }
        if (!fragment.isAdded()) return;
        // CacheManager errors are ignored so the UI update below still runs.
        try {
            CacheManager.getInstance(fragment.requireContext()).removeApp(pkg);
        } catch (Throwable ignored) {}
        if (fragment.hasRecents) {
            // When showRecents reports nothing to show, the recents area is cleared and the browse
            // layout and header are restored.
            if (!fragment.showRecents()) {
                fragment.hasRecents = false;
                if (fragment.recentAppsContainer != null) fragment.recentAppsContainer.removeAllViews();
                if (fragment.sectionLabel != null) fragment.sectionLabel.setVisibility(View.GONE);
                fragment.showBrowseLayout();
                fragment.resetHeader();
            }
        } else {
            boolean removed = false;
            Iterator<ResultHolder> it = fragment.searchResults.iterator();
            while (it.hasNext()) {
                ResultHolder h = it.next();
                if (h != null && pkg.equals(h.result.packageName)) {
                    it.remove();
                    removed = true;
                }
            }
            // updateResults runs only when at least one holder matched; removing an app absent
            // from the results changes nothing.
            if (removed) fragment.updateResults();
        }
                return;
            default:
        if (intent != null) {
            // Setting cachedApps to null forces a rebuild, and the version bump is made under the
            // same lock as mode 0 uses.
            synchronized (fragment) {
                f = fragment;
                f.cachedApps = null;
                f.cacheVersion++;
            }
            if (f.isAdded()) {
                // DeferredAction mode 0 gets this receiver as payload and reruns the current query
                // through the fragment's mainHandler.
                f.mainHandler.post(new DeferredAction(0, this));
            }
        }
                return;
        }
    }
}
