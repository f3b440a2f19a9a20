/*
 * Serves as the fragment's query, selection, list-change and position listener, so every callback
 * acts on one DrawerSheetFragment. onListChanged syncs chip views with the current selection, then
 * updates the empty view, expansion and action text, and pushes the limit state into the adapter.
 * findPosition looks letters up in the itemMap that AppLoader fills.
 */
package app.drawer.sheet;

import android.view.View;

import app.drawer.PositionFinder;

import app.search.QueryListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class PickerController implements QueryListener, SelectionListener, ListChangeCallback, PositionFinder {
    public final DrawerSheetFragment fragment;

    public PickerController(DrawerSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListChanged() {
        DrawerSheetFragment fm = fragment;
        HashMap<String, View> cv = fm.chipViews;
        if (fm.H()) {
            ArrayList<AppEntry> selected = fm.getSelectedItems();
            HashSet<String> selectedKeys = new HashSet<>();
            for (AppEntry entry : selected) {
                selectedKeys.add(DrawerSheetFragment.chipKey(entry));
            }

            // Keys are collected and removed after the loop, because removing from the HashMap
            // while iterating its entrySet would throw ConcurrentModificationException.
            ArrayList<String> remove = new ArrayList<>();
            for (Map.Entry<String, View> e : cv.entrySet()) {
                if (!selectedKeys.contains(e.getKey())) {
                    fm.chipContainer.removeView(e.getValue());
                    remove.add(e.getKey());
                }
            }
            for (String k : remove) cv.remove(k);

            // Chips are added only for keys not yet shown, so existing chips keep their place in
            // the row.
            for (AppEntry entry : selected) {
                if (!cv.containsKey(DrawerSheetFragment.chipKey(entry))) {
                    fm.addChip(entry);
                }
            }

            fm.updateEmptyView(selected.size());
            fm.setExpanded(selected.size());
            fm.updateActionText();

            // Update the adapter's selection-limit state
            int maxSel = fm.config.maxSelection;
            // With a cap of 3, three selected entries set reached to true. f() is called only when
            // the state flips, not on every toggle.
            if (maxSel > 0) {
                AppListAdapter adapter = fm.adapter;
                boolean reached = selected.size() >= maxSel;
                if (adapter.limitReached != reached) {
                    adapter.limitReached = reached;
                    adapter.f();
                }
            }
        }
    }

    @Override
    public int findPosition(String letter) {
        Integer pos = fragment.itemMap.get(letter);
        // Returns -1 for a letter that has no header.
        return pos != null ? pos : -1;
    }

    @Override
    public void onQueryChanged(String text) {
        fragment.applyFilter();
    }

    @Override
    public void onSelectionChanged(ArrayList<AppEntry> items) {
        DrawerSheetFragment fm = fragment;
        if (fm.itemCallback != null) {
            fm.itemCallback.onSelectionChanged(items);
        }
        fm.t0();
    }
}
