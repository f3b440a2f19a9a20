/*
 * Runnable that holds one deferred popup action for a VolumePopup, chosen by mode: 0 dismisses the
 * window, 1 runs the owner's animated dismiss a(), and any other value turns on a 0.3 background
 * dim.
 */
package app.ui.volume;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public final class PopupTask implements Runnable {
    public final int mode; // 0=dismissAfterAnim, 1=animateDismiss, other=deferDim
    public final VolumePopup owner;
    public PopupTask(VolumePopup owner, int mode) { this.owner = owner; this.mode = mode; }
    @Override public final void run() {
        switch (mode) {
            case 0: if (owner.popup != null) owner.popup.dismiss(); break;
            case 1: owner.a(); break;
            default:
                try {
                    View content = owner.contentView;
                    // The content's parent is the popup window's root view, whose layout params
                    // are window params; the check skips a view not yet attached, and any cast or
                    // update failure is ignored.
                    if (content != null && content.getParent() != null) {
                        View dv = (View) content.getParent();
                        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) dv.getLayoutParams();
                        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                        lp.dimAmount = 0.3f;
                        WindowManager wm = (WindowManager) owner.context.getSystemService(Context.WINDOW_SERVICE);
                        if (wm != null) wm.updateViewLayout(dv, lp);
                    }
                } catch (Exception ignored) {}
                break;
        }
    }
}
