/*
 * Handles taps on an app row. In mode 0 it reports just the tapped entry to selectionListener; in
 * other modes it toggles entry.selected, calls g with the row position and fires callback.
 * Non-classic themes also get a flash overlay in both modes.
 */
package app.drawer.sheet;

import android.view.View;

import app.theme.ThemeManager;

import java.util.ArrayList;

public final class RowClickListener implements View.OnClickListener {
    public final AppViewHolder holder;
    public final int mode;
    public final ThemeManager settings;
    public final AppListAdapter adapter;
    public final AppEntry entry;

    public RowClickListener(AppViewHolder holder, int mode, ThemeManager settings, AppListAdapter adapter, AppEntry entry) {
        this.holder = holder;
        this.mode = mode;
        this.settings = settings;
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, and a value of -1 stops handling before any state
        // changes.
        int position = holder.c();
        if (position == -1) {
            return;
        }
        if (mode == 0) {
            if (!settings.isClassic()) {
                AppViewHolder.flashOverlay(v, settings.getBackgroundColor());
            }
            if (adapter.selectionListener != null) {
                ArrayList<AppEntry> single = new ArrayList<>();
                single.add(entry);
                adapter.selectionListener.onSelectionChanged(single);
            }
        } else {
            // Multi-select: toggle, unless a new selection would pass the limit
            if (entry.selected || !adapter.limitReached) {
                // This runs even at the limit when the entry is already selected, so deselecting
                // always works.
                entry.selected = !entry.selected;
                if (!settings.isClassic()) {
                    AppViewHolder.flashOverlay(v, settings.getBackgroundColor());
                }

                adapter.g(position);

                if (adapter.callback != null) {
                    ArrayList<AppEntry> selected = new ArrayList<>();
                    for (Object item : adapter.items) {
                        if (item instanceof AppEntry && ((AppEntry) item).selected) {
                            selected.add((AppEntry) item);
                        }
                    }
                    // The listener recomputes the selection from the adapter's items, updating the
                    // chips and the limit state.
                    adapter.callback.onListChanged();
                }
            }
        }
    }
}
