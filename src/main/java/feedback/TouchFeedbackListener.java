package feedback;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks the touched view while pressed and restores it on release or cancel. Kind 0 (list rows)
 * shrinks least, kind 1 (buttons) and 2 (cards) more, any other kind most. The event is not
 * consumed, so the view's own click handling still runs.
 */
public final class TouchFeedbackListener implements View.OnTouchListener {

    public final int kind;

    public TouchFeedbackListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float pressed = kind == 0 ? 0.97f : kind == 1 || kind == 2 ? 0.95f : 0.93f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(pressed).scaleY(pressed).setDuration(90L).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(120L).start();
                break;
        }
        return false;
    }
}
