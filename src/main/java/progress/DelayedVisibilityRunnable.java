/*
 * Posted work that shows or hides a d view, chosen by mode. Mode 0 makes the target VISIBLE. Any
 * other mode calls c(false, false, true) on its current drawable, which it casts to m_2. It then
 * hides the view only when no drawable is still visible.
 */
package progress;

import android.os.SystemClock;
import android.view.View;

import progress.d;
import progress.m_2;

public final class DelayedVisibilityRunnable implements Runnable {

    public final int mode;
    public final d target;

    public DelayedVisibilityRunnable(d target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:
                if (target.z > 0) {
                    SystemClock.uptimeMillis();
                }
                target.setVisibility(View.VISIBLE);
                return;
            default:
                // The cast needs getCurrentDrawable to be an m_2, or it throws ClassCastException.
                m_2 drawable = (m_2) target.getCurrentDrawable();
                drawable.c(false, false, true);
                // A null drawable counts as not visible, so the view becomes INVISIBLE only when
                // neither the progress nor the indeterminate drawable is showing.
                if ((target.getProgressDrawable() == null || !target.getProgressDrawable().isVisible())
                        && (target.getIndeterminateDrawable() == null
                        || !target.getIndeterminateDrawable().isVisible())) {
                    target.setVisibility(View.INVISIBLE);
                }
                return;

        }
    }
}
