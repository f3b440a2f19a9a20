/*
 * Runs one deferred step for ThemeChooserFragment, chosen by poll. The steps advance or show the
 * coachmark, rebuild the theme grid for the selected tab, hide the classic badge, or hide the
 * coachmark and clear its animations. The runnable holds no state beyond the fragment and the step
 * number.
 */
package app.settings;

import android.view.View;

import app.theme.ThemeCatalog;

import java.util.List;

/** Deferred steps posted by the theme chooser. */
public final class ThemeStepRunnable implements Runnable {

    public final ThemeChooserFragment activityRef;
    public final int poll;

    public ThemeStepRunnable(ThemeChooserFragment activityRef, int poll) {
        this.poll = poll;
        this.activityRef = activityRef;
    }


    @Override
    public final void run() {
        ThemeChooserFragment activity = activityRef;
        switch (poll) {
            case 0:
                activity.advanceCoachmark("auto");
                break;
            case 1:
                activity.showCoachmark(0);
                break;
            case 2:
                // Rebuild the grid for the selected tab
                int i = activity.selectedTabIndex;
                // The tab index picks the id list: 1 accent, 2 classic (built on each run), 3
                // light, 4 featured, and any other value graphite. Example: index 0 shows the
                // graphite ids.
                List tab = (i == 1) ? ThemeChooserFragment.accentThemeIds
                        : (i == 2) ? activity.buildClassicThemeIds()
                        : (i == 3) ? ThemeChooserFragment.lightThemeIds
                        : (i == 4) ? ThemeCatalog.featuredIds
                        : ThemeChooserFragment.graphiteThemeIds;
                activity.populateThemeGrid(tab);
                activity.updateThemeCards();
                // Scrolling to the top after repopulating keeps the new list from opening at the
                // previous tab's scroll offset.
                activity.scrollView.scrollTo(0, 0);
                break;
            case 3:
                if (activity.classicBadge != null) {
                    activity.classicBadge.setVisibility(View.GONE);
                    // Alpha is reset to 1 after hiding, so the badge is fully opaque the next time
                    // it is made visible.
                    activity.classicBadge.setAlpha(1f);
                }
                break;
            default:
                activity.coachmarkView.setVisibility(View.GONE);
                activity.clearCoachmarkAnimations();
                break;
        }
    }

}
