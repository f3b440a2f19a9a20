/*
 * Gesture listener shared by two screens, chosen by mode. Mode 0 serves AppCategoryFragment and
 * any other mode serves HomeFragment2, so host and opusIntel are cast by mode. In mode 0 opusIntel
 * is a boolean array, and otherwise it is the swipe trail view. On a fling that Resolver.isSwipe
 * accepts with arguments 80 and 800, it expands MainActivity's sheet when the host's activity is
 * one, shows the trail, raises a flag and sets the layout's interceptingGesture. It then returns
 * true to consume the fling. The home screen also shows a ripple on taps and long presses.
 */
package app.launcher.ui2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import app.gesture.Resolver;
import app.search.HomeFragment2;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.view.GestureSpyConstraintLayout;
import zennotec.launcher.opus.view.SwipeUpTrailView;

public final class SwipeUpGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final Fragment host;
    public final GestureSpyConstraintLayout layout;
    public final int mode;
    public final Object opusIntel;
    public final boolean[] swipeFlags;

    public SwipeUpGestureListener(Fragment fragment, boolean[] zArr, Object obj, GestureSpyConstraintLayout gestureSpyConstraintLayout, int i) {
        this.mode = i;
        this.host = fragment;
        this.swipeFlags = zArr;
        this.opusIntel = obj;
        this.layout = gestureSpyConstraintLayout;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // Home (every mode but 0) shows a ripple where a tap or long press lands.
        if (this.mode != 0) {
            ((HomeFragment2) this.host).showRipple(motionEvent);
        }
        // Returning false leaves the tap unconsumed, so other handlers still see it.
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        if (this.mode != 0) {
            ((HomeFragment2) this.host).showRipple(motionEvent);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        switch (this.mode) {
            case 0:
                // In the category screen, a fling counts only when not reordering and
                // swipeFlags[0] is set. A successful fling records itself in the boolean array
                // passed as opusIntel.
                if (!((AppCategoryFragment) this.host).reorderActive && this.swipeFlags[0]) {
                    if (Resolver.isSwipe(motionEvent, motionEvent2, f, f2, 80, 800)) {
                        if (((AppCategoryFragment) this.host).getActivity() instanceof MainActivity) {
                            ((MainActivity) ((AppCategoryFragment) this.host).getActivity()).expandSheet();
                        }
                        ((boolean[]) this.opusIntel)[0] = true;
                        AppCategoryFragment appCategoryFragment = (AppCategoryFragment) this.host;
                        SwipeUpTrailView swipeUpTrailView = appCategoryFragment.swipeTrail;
                        if (swipeUpTrailView != null) {
                            swipeUpTrailView.show(true);
                        }
                        // Tells the layout that this gesture is now taken by the swipe.
                        this.layout.interceptingGesture = true;
                        return true;
                    }
                    return false;
                }
                return false;
            default:
                Fragment fragment = (HomeFragment2) this.host;
                if (Resolver.isSwipe(motionEvent, motionEvent2, f, f2, 80, 800)) {
                    if (fragment.getActivity() instanceof MainActivity) {
                        ((MainActivity) fragment.getActivity()).expandSheet();
                    }
                    // In the home screen, the success flag lives in swipeFlags itself rather than
                    // in opusIntel.
                    this.swipeFlags[0] = true;
                    SwipeUpTrailView trailView = (SwipeUpTrailView) this.opusIntel;
                    if (trailView != null) {
                        trailView.show(true);
                    }
                    this.layout.interceptingGesture = true;
                    return true;
                }
                return false;
        }
    }
}
