/*
 * Runnable whose kind picks one action on a GlanceFragment: 0 fades and enlarges the title, then
 * chains kind 1 to hide it; 2 refreshes the bottom padding; any other value moves the indicator
 * back to the current tab.
 */
package app.calculator;

import android.view.View;

public final class AnimationRunnable implements Runnable {
    public final int kind;
    public final GlanceFragment owner;

    public AnimationRunnable(GlanceFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                fadeOutTitle();
                break;
            case 1:
                hideTitle();
                break;
            case 2:
                updatePadding();
                break;
            default:
                resetIndicator();
                break;
        }
    }

    private void fadeOutTitle() {
        GlanceFragment self = this.owner;
        if (self.titleView != null) {
            // Kind 1 runs as the end action, so the title turns INVISIBLE, keeping its layout
            // space, only after the 220 ms fade ends.
            self.titleView.animate().alpha(0f).scaleX(1.14f).scaleY(1.14f).setDuration(220L).withEndAction(new AnimationRunnable(self, 1)).start();
        }
    }

    private void hideTitle() {
        if (this.owner.titleView != null) {
            this.owner.titleView.setVisibility(View.INVISIBLE);
        }
    }

    private void updatePadding() {
        this.owner.updateBottomPadding();
    }

    private void resetIndicator() {
        this.owner.moveIndicator(this.owner.currentTab, false);
    }

}
