package app.wallpaper.ui;

import android.view.View;

import animated.LiveBackgroundManager;
import app.prime.flow.AppSettings;
import app.theme.ThemeManager;
import feedback.ViewFeedback;
import zennotec.launcher.opus.LiveBackgroundActivity;
import zennotec.launcher.opus.ReactiveBackgroundActivity;

/**
 * OnClickListener used by the background lists.
 *
 * Mode 0 targets a {@link LiveBackgroundActivity}; any other mode targets a
 * {@link ReactiveBackgroundActivity}. The target is cast to the concrete activity before use.
 */
public final class BackgroundClickListener implements View.OnClickListener {
    public final int mode;

    public final f.h_2 target;
    public final int index;
    public final int value;

    /**
     * mode decides which activity onClick casts target to. A target of the other type throws
     * ClassCastException there.
     */
    public BackgroundClickListener(f.h_2 target, int index, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // Restricted types without premium open the unlock flow; otherwise select the background.
                final LiveBackgroundActivity a = (LiveBackgroundActivity) target;
                // In this mode value is a background id and index picks the tab that gets
                // feedback.
                final int id = value;
                ViewFeedback.onClick(a.tabContainers[index]);
                LiveBackgroundManager mgr = LiveBackgroundManager.getInstance(a);
                // Only live types need premium; other ids are selected freely.
                if (mgr.isLiveType(id) && !AppSettings.getInstance(a).isPremium()) {
                    AppSettings.getInstance(a).showPremium(a);
                } else {
                    a.selectedBgId = id;
                    a.refreshTabs();
                    a.refreshSelectionState();
                }
                break;
            }
            default: {
                // In this mode index picks the card that gets feedback, and value becomes
                // appliedIndex.
                final ReactiveBackgroundActivity a = (ReactiveBackgroundActivity) target;
                final int i = index;
                final int type = value;
                ViewFeedback.onClick(a.cardLayouts[i]);
                // Every selection in this mode needs premium.
                if (!AppSettings.getInstance(a).isPremium()) {
                    AppSettings.getInstance(a).showPremium(a);
                    return;
                }
                a.appliedIndex = type;
                a.updateCardStates();
                // Re-apply the theme when the applied type starts or stops differing from the selected one.
                boolean dockActive = a.appliedIndex != a.selectedIndex;
                // applyTheme runs only when primeActive flips, not on every tap.
                if (a.primeActive != dockActive) {
                    a.primeActive = dockActive;
                    a.applyTheme(ThemeManager.getInstance(a));
                }
                // The hint shows only for applied types 2, 3 and 4.
                if (a.hintView != null) a.hintView.setVisibility(
                        (a.appliedIndex == 2 || a.appliedIndex == 3 || a.appliedIndex == 4) ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }
}
