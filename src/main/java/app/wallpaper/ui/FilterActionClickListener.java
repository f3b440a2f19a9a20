/*
 * Turns the filter sheet's pending choices into an applied filter, or clears them, when one of the
 * sheet's buttons is tapped. Both paths build a new FilterState, carry over the current search
 * text from ActionLimiter's filter store, and let WallpaperActivity add its tab filter. They then
 * hand the result to ActionLimiter and ask the activity to react, refresh its toolbar and reload
 * wallpapers, and finally dismiss the sheet. The sheet's fields are the shared state: apply reads
 * them and reset overwrites them.
 */
package app.wallpaper.ui;

import android.view.View;

import zennotec.launcher.opus.WallpaperActivity;
import filter.FilterState;

// mode 0 applies the selected filter, any other mode resets it
public final class FilterActionClickListener implements View.OnClickListener {

    /**
     * FilterSheetFragment passes 0 for its apply button and 1 for its reset button.
     */
    public final int mode;
    public final FilterSheetFragment sheet;

    public FilterActionClickListener(FilterSheetFragment filterSheetFragment, int i) {
        this.mode = i;
        this.sheet = filterSheetFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        FilterSheetFragment filterSheetFragment = this.sheet;
        switch (i) {
            case 0:
                feedback.ViewFeedback.performFeedback(view);
                FilterState filter = new FilterState();
                // Sort and category are copied unchanged, including a null category coming from
                // the sheet's "all" row.
                filter.sort = filterSheetFragment.selectedSort;
                filter.categoryId = filterSheetFragment.selectedCategory;
                // The visibility index maps to the premium flag: 1 gives FALSE and 2 gives TRUE.
                // Index 0, or any other value, leaves premium at whatever the FilterState
                // constructor set.
                int i2 = filterSheetFragment.selectedVisibility;
                if (i2 == 1) {
                    filter.premium = Boolean.FALSE;
                } else if (i2 == 2) {
                    filter.premium = Boolean.TRUE;
                }
                // The search text is not edited in this sheet, so it is taken from the store's
                // current filter. Without this line it would stay at the new FilterState's
                // default.
                filter.search = (String) app.wallpaper.ActionLimiter.getInstance().filterStore.current().search;
                FilterSheetHost host = filterSheetFragment.host;
                // With no host attached, nothing is applied or logged, but the sheet is still
                // dismissed below.
                if (host != null) {
                    WallpaperActivity wallpaperActivity = (WallpaperActivity) host;
                    // The tab filter is added before ActionLimiter receives the filter, so the
                    // filter it stores already includes the active tab.
                    WallpaperActivity.applyTabFilter(filter, wallpaperActivity.activeTab);
                    app.wallpaper.ActionLimiter.getInstance().applyFilter(filter);
                    wallpaperActivity.onFilterApplied(filter);
                    wallpaperActivity.updateToolbarVisibility();
                    wallpaperActivity.reloadWallpapers();
                    app.widget.crash.Analytics.logEvent("wallpaper_filter_apply", "type", "apply");
                }
                filterSheetFragment.dismiss();
                return;
            default:
                filterSheetFragment.getClass();
                feedback.ViewFeedback.performFeedback(view);
                // The sheet's own fields return to the same values as FilterSheetFragment's field
                // initializers.
                filterSheetFragment.selectedSort = "featured";
                filterSheetFragment.selectedCategory = null;
                filterSheetFragment.selectedVisibility = 0;
                FilterSheetHost host2 = filterSheetFragment.host;
                if (host2 != null) {
                    WallpaperActivity wallpaperActivity2 = (WallpaperActivity) host2;
                    app.wallpaper.ActionLimiter actionLimiter = app.wallpaper.ActionLimiter.getInstance();
                    // A fresh filter is used, so only the query and the tab filter survive a
                    // reset; sort, category and prime keep FilterState's defaults.
                    FilterState filter2 = new FilterState();
                    filter2.search = (String) actionLimiter.filterStore.current().search;
                    WallpaperActivity.applyTabFilter(filter2, wallpaperActivity2.activeTab);
                    actionLimiter.applyFilter(filter2);
                    wallpaperActivity2.onFilterApplied(filter2);
                    wallpaperActivity2.updateToolbarVisibility();
                    wallpaperActivity2.reloadWallpapers();
                    app.widget.crash.Analytics.logEvent("wallpaper_filter_apply", "type", "reset");
                }
                filterSheetFragment.dismiss();
                return;
        }
    }
}
