/*
 * Forwards touch events to a GestureDetector and chooses what to return by mode. Mode 0 reports
 * the detector's own answer and turns any exception into false. Every other mode feeds the
 * detector and then always returns true, which claims the whole gesture for this view.
 */
package app.search;

import android.view.MotionEvent;
import android.view.View;

import app.calendar.GalleryWidgetFragment;

import java.util.concurrent.ExecutorService;

public final class GestureTouchListener implements android.view.View.OnTouchListener {
    public final int mode;
    public final android.view.GestureDetector detector;
    public GestureTouchListener(android.view.GestureDetector detector, int type){
        this.mode=type;
        this.detector=detector;
    }
    @Override
    public final boolean onTouch(View view , MotionEvent m){
        switch (this.mode) {
            case 0:
                boolean result;
                // If the detector throws, the listener returns false, so the event is treated as
                // not consumed instead of crashing the touch dispatch.
                try {
                    result = detector.onTouchEvent(m);
                }  catch (Throwable t) {
                    result =false;
                }
                return result;
            case 1:
                {
                    ExecutorService executor = GalleryWidgetFragment.IO_EXECUTOR;
                    // The detector's return value is ignored here. Returning true keeps later
                    // events of the gesture coming to this view even when the detector did not act
                    // on the down event.
                    detector.onTouchEvent(m);
                    return true;
                }
            default:
                {
                    ExecutorService executor = GalleryWidgetFragment.IO_EXECUTOR;
                    detector.onTouchEvent(m);
                    return true;
                }
        }
    }
}
