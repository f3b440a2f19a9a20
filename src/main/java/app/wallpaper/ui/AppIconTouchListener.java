/*
 * Handles touches on a dock icon at one index. Each event first goes to
 * MainActivity.handleSheetTouch, and a press or a release then passes the view to T_2 helpers with
 * 0.93 or 1.0. A move past a slop while the long-press dockMenu is open closes that menu and
 * starts a drag. Later moves and the release then drive that drag through the activity's shared
 * dockDragging flag.
 */
package app.wallpaper.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.MainActivity;

public final class AppIconTouchListener implements View.OnTouchListener {
    public final int mode;
    public final MainActivity activity;
    public final FrameLayout layout;
    public final int index;

    public AppIconTouchListener(int index, int mode, FrameLayout layout, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MainActivity mainActivity = this.activity;
        FrameLayout container = this.layout;
        int index = this.index;
        // Forward to sheet container
        mainActivity.handleSheetTouch(v, event);
        int action = event.getActionMasked();
        // Masked action codes follow MotionEvent: 0 is down, 2 is move, 1 is up and 3 is cancel.
        switch (action) {
            case 0: {
                T_2.u(T_2.m(v, 0.93f, 0.93f, 100L));
                break;
            }
            case 2: {
                if (mainActivity.dockMenu != null && !mainActivity.dockDragging) {
                    float dx = event.getRawX() - mainActivity.downRawX;
                    float dy = event.getRawY() - mainActivity.downRawY;
                    // At density 2.75 the slop is 33 px, and a move of dx 30, dy 20 is about 36.1
                    // px, so the drag starts.
                    float slop = 12.0f * mainActivity.getResources().getDisplayMetrics().density;
                    if (((float)Math.sqrt(dx * dx + dy * dy)) > slop) {
                        mainActivity.dockMenu.hidePopup();
                        mainActivity.dockMenu = null;
                        // startDockItemDrag is tried first, and startDockDrag runs only when it
                        // returns false.
                        if (!mainActivity.startDockItemDrag(container, index, event)) {
                            mainActivity.startDockDrag(container, index);
                        }
                    }
                }
                if (mainActivity.dockDragging) {
                    mainActivity.dragDockItem(event.getRawX());
                    return true;
                }
                break;
            }
            case 1:
            case 3: {
                // A release that ends a drag is consumed and skips the 1.0 call.
                if (mainActivity.dockDragging) {
                    mainActivity.endDockDrag();
                    return true;
                }
                T_2.u(T_2.m(v, 1.0f, 1.0f, 120L));
                break;
            }
            default: {
                break;
            }
        }
        // Returning false leaves the event to the view's own handling, including long-click
        // detection. Only drag moves and a drag-ending release or cancel are consumed.
        return false;
    }
}
