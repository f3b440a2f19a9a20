package app.feedback;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks a pressed cell to 0.93 and springs it back on release; the touch is not consumed, so
 * the cell's own click and long-click still run.
 */
public final class PressTouchListener implements View.OnTouchListener {
    public final int kind;

    public PressTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.93f).scaleY(0.93f).setDuration(100L).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
                break;
            default:
                break;
        }
        return false;
    }
}
