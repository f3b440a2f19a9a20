/*
 * Long-press handler for a bar button: action 3 resets the hub's trail paints, jumps the pager to
 * that page and selects the button.
 */
package app.anim2;

import android.view.View;

import zennotec.launcher.opus.view.LButtonBarView;

import app.search.ColorTrailView;
import app.search.HubFragment;
import app.search.ImmersiveModeController;

/**
 * Handles a long press on one of the bar's buttons.
 */
public final class ButtonBarLongClickListener implements View.OnLongClickListener {
    public final LButtonBarView bar;
    public final int action;

    public ButtonBarLongClickListener(LButtonBarView bar, int action) {
        this.bar = bar;
        this.action = action;
    }

    @Override
    public boolean onLongClick(View v) {
        ImmersiveStateListener listener = bar.longPressListener;
        if (listener != null) {
            // The listener must be an ImmersiveModeController, or the cast throws.
            HubFragment hero = ((ImmersiveModeController) listener).hero;
            if (action == 3) {
                ColorTrailView cv = hero.backgroundView;
                if (cv != null) cv.resetPaints();
                hero.pager.setCurrentItem(HubFragment.reversePageOrder[3], false);
                hero.buttonBar.selectButton(3);
            }
            // Any set listener consumes the press, whatever the action; returning false when none
            // is set leaves the press unhandled.
            return true;
        }
        return false;
    }
}
