package app.stopwatch.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/** Posted after a view was laid out hidden and shrunk: kind 1 grows it back in to full size and alpha. */
public final class HideViewAction implements Runnable {
    public final View view;
    public final int kind;

    public HideViewAction(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(220L)
                    .setInterpolator(new DecelerateInterpolator()).start();
        }
    }
}
