/*
 * Touch listener for home items that hands every event to the owner fragment through trackTouch
 * and, on down, up and cancel, passes the view, a scale factor for both axes and a second number
 * to T_2.m, whose result goes to T_2.u. Every mode runs the same steps, and no event is consumed.
 */
package app.search;

import android.view.MotionEvent;
import android.view.View;

/** Shrinks the touched view on press and restores it on release or cancel. */
public final class TouchScaleListener implements View.OnTouchListener {
    public final int mode;
    public final HomeFragment owner;
    public TouchScaleListener(HomeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        final HomeFragment home = owner;
        switch (mode) {
            case 0:
                // trackTouch sees every event, moves included, before the scale step.
                home.trackTouch(view, event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The masked and unmasked actions agree for ACTION_DOWN, so scale is 0.93
                        // on press and 1.0 on up or cancel.
                        float scale = event.getAction() == MotionEvent.ACTION_DOWN ? 0.93f : 1.0f;
                        // The press passes 100L, while up and cancel pass 120L.
                        androidx.datastore.preferences.protobuf.T_2.u(
                                androidx.datastore.preferences.protobuf.T_2.m(
                                        view, scale, scale,
                                        event.getAction() == MotionEvent.ACTION_DOWN ? 100L : 120L));
                }
                break;
            case 1:
                home.trackTouch(view, event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        float scale = event.getAction() == MotionEvent.ACTION_DOWN ? 0.93f : 1.0f;
                        androidx.datastore.preferences.protobuf.T_2.u(
                                androidx.datastore.preferences.protobuf.T_2.m(
                                        view, scale, scale,
                                        event.getAction() == MotionEvent.ACTION_DOWN ? 100L : 120L));
                }
                break;
            default:
                home.trackTouch(view, event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        float scale = event.getAction() == MotionEvent.ACTION_DOWN ? 0.93f : 1.0f;
                        androidx.datastore.preferences.protobuf.T_2.u(
                                androidx.datastore.preferences.protobuf.T_2.m(
                                        view, scale, scale,
                                        event.getAction() == MotionEvent.ACTION_DOWN ? 100L : 120L));
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still run.
        return false;
    }
}
