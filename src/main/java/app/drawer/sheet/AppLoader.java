/*
 * Runs one of three jobs on a fragment, chosen by taskType: 0 scrolls the chip row to its right
 * edge, 1 builds the sectioned app list, and any other value hides the empty view. Job 1 gathers
 * launchable activities, drops excluded ones and marks preselected packages. It then sorts the
 * entries, inserts a letter String before each new first letter and records each letter's index in
 * the fragment's itemMap. The sorted and sectioned lists are handed to a DeferredTask posted on
 * mainHandler, not applied to views here.
 */
package app.drawer.sheet;

import android.view.View;

import app.agenda.LaunchableActivity;
import app.agenda.LauncherUtils;

import tasks.DeferredTask;

import app.sorting.ArticleComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppLoader implements Runnable {
    public final int taskType;
    public final DrawerSheetFragment fragment;

    public AppLoader(DrawerSheetFragment fragment, int taskType) {
        this.taskType = taskType;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0: {
                // Scroll the chip row to its right edge
                fragment.chipScrollView.fullScroll(View.FOCUS_RIGHT);
                break;
            }
            case 1: {
                DrawerSheetFragment fm = fragment;
                // Does nothing once the fragment is destroyed or H() is false.
                if (!fm.destroyed && fm.H()) {
                    List<LaunchableActivity> info = LauncherUtils.getLaunchableActivities(fm.f0().getApplicationContext());
                    HashSet<String> excludedSet = new HashSet<>(fm.config.excludedPackages);
                    HashSet<String> preSelected = new HashSet<>(fm.config.selectedPackages);
                    ArrayList<Object> temp = new ArrayList<>();
                    for (LaunchableActivity ai : info) {
                        // For a nonzero user serial the key is "package:serial", for example
                        // "pkg:10". An entry is dropped if either the bare package or that key is
                        // excluded, so a bare package name excludes the app for every user.
                        String excludeKey = (ai.userSerial != 0) ? (ai.packageName + ":" + ai.userSerial) : ai.packageName;
                        if (!excludedSet.contains(ai.packageName) && !excludedSet.contains(excludeKey)) {
                            AppEntry entry = new AppEntry(ai.packageName, ai.className, ai.label, String.valueOf(ai.category), ai.userSerial, ai.flags);
                            // Preselection matches on package name alone, so every user's copy of
                            // a listed package starts selected.
                            if (preSelected.contains(ai.packageName)) entry.selected = true;
                            temp.add(entry);
                        }
                    }
                    temp.sort(new ArticleComparator(13));

                    // The fragment's own map is cleared and refilled in place, and
                    // PickerController.findPosition reads it.
                    HashMap<String, Integer> tempMap = fm.itemMap;
                    tempMap.clear();
                    String prevLabel = null;
                    ArrayList<Object> sorted = new ArrayList<>();
                    for (Object obj : temp) {
                        AppEntry cast = (AppEntry) obj;
                        // A null or empty label, or one whose first character is not a letter,
                        // falls under "#". For example "zoom" goes under "Z" and "7-Zip" under
                        // "#".
                        String label = "#";
                        if (cast.label != null && !cast.label.isEmpty()) {
                            char firstChar = Character.toUpperCase(cast.label.charAt(0));
                            if (Character.isLetter(firstChar)) label = String.valueOf(firstChar);
                        }
                        // A header is added only when the letter changes. Apple, Arc and Bus give
                        // ["A", Apple, Arc, "B", Bus] with itemMap A→0 and B→3. A letter that
                        // recurs after another letter gets a second header, and the map keeps the
                        // later index.
                        if (!label.equals(prevLabel)) {
                            tempMap.put(label, sorted.size());
                            sorted.add(label);
                            prevLabel = label;
                        }
                        sorted.add(cast);
                    }
                    fragment.mainHandler.post(new DeferredTask(fm, temp, sorted, 6));
                }
                break;
            }
            default: {
                // The empty view may be null here, so it is checked first.
                if (fragment.emptyView != null) {
                    fragment.emptyView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
