package app.anim2;

import android.view.MotionEvent;

/**
 * Receives touch events.
 */
public interface TouchHandler {
    /**
     * Implementations receive the MotionEvent for each touch they are handed.
     */
    void handleTouch(MotionEvent event);
}
