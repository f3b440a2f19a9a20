/*
 * Routes taps on wallpaper-screen controls to WallpaperActivity according to the mode fixed at
 * construction. Modes 0 to 3 select tabs, 4 dismisses the coachmark, 5 closes the screen, 6 clears
 * the search field, 7 reloads, and any other mode opens the filter sheet.
 */
package app.wallpaper.ui;

import android.view.View;

import feedback.ViewFeedback;
import app.widget.crash.Analytics;
import zennotec.launcher.opus.WallpaperActivity;

public final class WallpaperClickListener2 implements View.OnClickListener {
    public final int mode;
    public final WallpaperActivity activity;
    public WallpaperClickListener2(WallpaperActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        int i = mode;
        WallpaperActivity activity = this.activity;
        switch (i) {
            case 0:
                ViewFeedback.perform(view);
                // The mode number is passed on as the tab index, so tabs 0 to 3 map one to one.
                activity.selectTab(0);
                return;
            case 1:
                ViewFeedback.perform(view);
                activity.selectTab(1);
                return;
            case 2:
                ViewFeedback.perform(view);
                activity.selectTab(2);
                return;
            case 3:
                ViewFeedback.perform(view);
                activity.selectTab(3);
                return;
            case 4:
                // Only this mode skips ViewFeedback; it passes tap as the dismissal reason, as
                // WallpaperTask passes auto.
                activity.dismissCoachmark("tap");
                return;
            case 5:
                ViewFeedback.perform(view);
                activity.finish();
                return;
            case 6:
                ViewFeedback.perform(view);
                activity.searchInput.setText("");
                return;
            case 7:
                ViewFeedback.perform(view);
                activity.reloadWallpapers();
                return;
            default:
                ViewFeedback.perform(view);
                // The sheet gets the activity as its host before s0 shows it with the tag
                // wallpaper-filters. The analytics event records the name of the active tab.
                FilterSheetFragment filterSheet = new FilterSheetFragment();
                filterSheet.host = activity;
                filterSheet.s0(activity.D(), "wallpaper-filters");
                Analytics.logEventParam("wallpaper_filter_open", "tab", WallpaperActivity.tabName(activity.activeTab));
                return;
        }
    }
}
