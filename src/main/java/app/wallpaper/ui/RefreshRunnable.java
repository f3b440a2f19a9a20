/*
 * Nothing happens once the activity is finishing or destroyed, so a late result doesn't touch a
 * torn-down activity. The two modes rank search and category differently when choosing what to
 * redraw.
 */
package app.wallpaper.ui;

import zennotec.launcher.opus.MainActivity;

import java.util.ArrayList;

/** Mode 0 replaces the full app list, any other mode replaces the category list, then the drawer is refreshed. */
public final class RefreshRunnable implements Runnable {
	public final int mode;
	public final MainActivity activity;
	public final ArrayList items;

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				MainActivity activity = this.activity;
				java.util.ArrayList items = this.items;
				java.util.ArrayList allApps = activity.allApps;
				if (!activity.isFinishing() && !activity.isDestroyed()) {
					// allApps is cleared and refilled in place, so the activity keeps the same
					// list object.
					allApps.clear();
					allApps.addAll(items);
					// A null search box or text counts as empty; a query of only spaces also trims
					// to empty.
					String query = (activity.searchBox != null && activity.searchBox.getText() != null)
							? activity.searchBox.getText().toString() : "";
					// In mode 0 a live query wins, then a selected category, and only then a plain
					// refresh.
					if (!query.trim().isEmpty()) {
						activity.searchApps(query);
					} else if (activity.searchCategory != null) {
						activity.filterDrawerByCategory(activity.searchCategory);
					} else {
						activity.refreshDrawerList();
					}
				}
					break;
			}
			default: {
				MainActivity activity = this.activity;
				java.util.ArrayList items = this.items;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				if (!activity.isFinishing() && !activity.isDestroyed()) {
					// The category list is replaced by reference, not copied.
					activity.categoryApps = items;
					// Here the category wins, and with a query but no category nothing is redrawn.
					if (activity.searchCategory != null) {
						activity.filterDrawerByCategory(activity.searchCategory);
					} else if (activity.searchBox == null || activity.searchBox.getText() == null
							|| activity.searchBox.getText().toString().trim().isEmpty()) {
						activity.refreshDrawerList();
					}
				}
				break;
			}
		}
	}

	public RefreshRunnable(final MainActivity activity, final ArrayList list, int i) {
		this.mode = i;
		this.activity = activity;
		this.items = list;
	}
}
