/*
 * Keeps a process-wide map from launcher package to category name, built off the main thread and
 * replaced whole rather than edited. invalidate bumps a generation counter, empties the map and
 * clears ready, then calls startIndexing. startIndexing claims the single indexing slot under lock
 * and starts a low-priority worker with the generation it saw. buildPackageMap gives each launcher
 * package the first category, in catalog order, that lists it.
 */
package app.hub;

import J.j_2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import opus.category.AppEntry;
import opus.category.CategoryInfo;
import opus.category.OpusCategories;

public abstract class CategoryIndex {

    /**
     * Read without the lock by startIndexing's fast path, so it is volatile; only written under
     * lock in the code shown here.
     */
    public static volatile boolean ready;
    public static boolean indexing;
    public static int generation;
    public static volatile Map packageCategories = Collections.EMPTY_MAP;

    public static final Object lock = new Object();

    public static void invalidate(Context context) {
        synchronized (lock) {
            // Incremented under the same lock that startIndexing reads it under, so each worker
            // carries the generation current when it was claimed.
            generation++;
            packageCategories = Collections.EMPTY_MAP;
            ready = false;
        }
        startIndexing(context);
    }

    public static void startIndexing(Context context) {
        // Unlocked fast exit once the map is built; the lock below rechecks ready.
        if (context == null || ready) return;

        Context appContext = context.getApplicationContext();
        int snapshotGeneration;
        synchronized (lock) {
            // The indexing flag means at most one worker is claimed at a time; a second call while
            // one runs returns here.
            if (ready || indexing) return;
            indexing = true;
            snapshotGeneration = generation;
        }

        Thread worker = new Thread(new j_2(snapshotGeneration, 4, appContext), "opus-category-index");
        worker.setPriority(Thread.MIN_PRIORITY);
        worker.start();
    }

    public static Map buildPackageMap(Context context) {
        HashSet launcherPackages = (HashSet) OpusCategories.getLauncherPackages(context);
        HashMap result = new HashMap(Math.max(64, launcherPackages.size() * 2));

        for (String category : CategoryCatalog.getOrderedCategories()) {
            CategoryInfo info = OpusCategories.findBuiltinCategory(category);
            List packages;

            if (info == null) {
                packages = new ArrayList();
            } else {
                SharedPreferences prefs = context.getSharedPreferences("opus_categories", Context.MODE_PRIVATE);
                packages = OpusCategories.collectCategoryPackages(context, prefs, info,
                        OpusCategories.loadBuiltinOverrideLists(prefs));
            }

            for (String entry : (List<String>) packages) {
                if (entry != null && !entry.isEmpty()) {
                    String key = AppEntry.parseKey(entry)[0];
                    // Skips packages the launcher does not list, and keeps the first category
                    // found: if "Games" precedes "Tools" and both list com.a, com.a maps to
                    // "Games".
                    if (!launcherPackages.contains(key) || result.containsKey(key)) {
                        continue;
                    }
                    result.put(key, category);
                }
            }
        }

        return Collections.unmodifiableMap(result);
    }
}
