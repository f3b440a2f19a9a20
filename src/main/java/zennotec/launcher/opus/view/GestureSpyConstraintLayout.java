/*
 * Lets an optional GestureDetector and TouchHandler watch every touch event before normal dispatch
 * to the children. When interceptingGesture is set true during a gesture, the next event sends one
 * synthetic ACTION_CANCEL to the children and the layout consumes the rest of that gesture. Each
 * ACTION_DOWN clears both flags.
 */
package zennotec.launcher.opus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.anim2.TouchHandler;

public class GestureSpyConstraintLayout extends ConstraintLayout {

    public GestureDetector spyGestureDetector;
    public TouchHandler touchSpyListener;
    public boolean interceptingGesture = false;
    public boolean gestureCancelSent = false;

    public GestureSpyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureSpyConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSpyGestureDetector(GestureDetector detector) {
        this.spyGestureDetector = detector;
    }

    public void setTouchSpyListener(TouchHandler listener) {
        this.touchSpyListener = listener;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            interceptingGesture = false;
            gestureCancelSent = false;
        }

        // Spies see every event before the children do
        if (spyGestureDetector != null) spyGestureDetector.onTouchEvent(ev);

        if (touchSpyListener != null) {
            touchSpyListener.handleTouch(ev);
        }

        if (interceptingGesture) {
            // Cancel the children's gesture once, then consume the rest of it
            if (!gestureCancelSent) {
                // The cancel is a copy of the current event, so the event the spies saw stays
                // unchanged, and the copy is recycled once dispatched.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                gestureCancelSent = true;
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                interceptingGesture = false;
                gestureCancelSent = false;
            }
            return true;
        } else {
            boolean handled = super.dispatchTouchEvent(ev);
            // With a spy attached, an event the children leave unhandled still returns true, so
            // this layout keeps receiving the later events of the gesture for the spies.
            if (!handled && (spyGestureDetector != null || touchSpyListener != null)) {
                return true;
            }
            return handled;
        }
    }
}
