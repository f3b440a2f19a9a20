/*
 * When run, shows target's hint anchored at view. Both branches call showHint the same way, so
 * type changes nothing.
 */
package app.onboarding;

import android.view.View;

public final class ViewRunnable implements Runnable {

    public final HintOverlayView target;
    public final View view;
    public final int type;

    public ViewRunnable(HintOverlayView target, View view, int type) {
        this.type = type;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: target.showHint(view); return;
            default: target.showHint(view); return;
        }
    }
}
