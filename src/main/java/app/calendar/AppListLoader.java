/*
 * Builds the short list of music apps for the now-playing fragment, or hides its controls overlay,
 * depending on kind. For kind 0 it first collects packages that resolve a MAIN activity in the
 * music category, then adds any of a fixed set of package names that have a launch intent and were
 * not already found. It keeps at most the first five and posts a GenericTask of kind 1 with that
 * list to the fragment's view. Any other kind hides controlsOverlay and resets its alpha.
 */
package app.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class AppListLoader implements Runnable {

    public final int kind;

    public final NowPlayingFragment fragment;

    public AppListLoader(NowPlayingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Fragment fragment = this.fragment;
                Context context = fragment.getContext();
                // Returns early, with no queries, when the fragment is detached or has no context,
                // so a loader that runs late does nothing.
                if (!fragment.isAdded() || context == null) return;
                Context appContext = context.getApplicationContext();
                ArrayList<NameHolder> all = new ArrayList<>();
                List<NameHolder> result = all;
                PackageManager pm = appContext.getPackageManager();
                // Holds package names, so an app that declares several music activities is listed
                // once and a known package already found is not added twice.
                java.util.Set<String> seen = new HashSet<>();
                
                android.content.Intent mainIntent = new android.content.Intent(android.content.Intent.ACTION_MAIN);
                mainIntent.addCategory(android.content.Intent.CATEGORY_APP_MUSIC);
                for (android.content.pm.ResolveInfo ri : pm.queryIntentActivities(mainIntent, 0)) {
                    String pkg = ri.activityInfo.packageName;
                    // Set.add returns false for a package already present, so only the first
                    // activity of each package adds an entry.
                    if (seen.add(pkg)) {
                        String name = ri.loadLabel(pm).toString();
                        String className = ri.activityInfo.name;
                        all.add(new NameHolder(pkg));
                    }
                }
                
                // Well-known music players that may not declare the music category
                String[] known = {"com.spotify.music", "com.google.android.apps.youtube.music",
                    "com.gaana", "com.jio.media.jiobeats",
                    "com.bsbportal.music", "com.amazon.mp3",
                    "com.apple.android.music", "com.soundcloud.android"};
                for (String pkg : known) {
                    if (seen.contains(pkg)) continue;
                    // A null launch intent means the package is not installed or has no launcher
                    // entry, so it is left out.
                    android.content.Intent ci = pm.getLaunchIntentForPackage(pkg);
                    if (ci != null) {
                        // getApplicationInfo throws NameNotFoundException for a missing package;
                        // the catch drops that package silently and the loop goes on.
                        try {
                            String label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
                            all.add(new NameHolder(pkg));
                            seen.add(pkg);
                        } catch (Exception e) {}
                    }
                }
                // subList is a view on the first five entries. With seven apps, say four from the
                // category query and three known ones, the list holds those four and the first
                // known one.
                if (all.size() > 5) result = all.subList(0, 5);
                
                View view = fragment.getView();
                List<NameHolder> finalResult = result;
                // Checked again because the fragment can be detached while the package queries
                // run; View.post then runs the task on the UI thread.
                if (!fragment.isAdded() || view == null) return;
                view.post(new GenericTask(fragment, 1, finalResult));
                return;
            default:
                NowPlayingFragment fragment2 = this.fragment;
                // The alpha reset leaves the overlay fully opaque for whatever shows it next.
                fragment2.controlsOverlay.setVisibility(View.GONE);
                fragment2.controlsOverlay.setAlpha(1f);
                return;
        }
    }
}
