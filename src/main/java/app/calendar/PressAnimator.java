/*
 * Gives touch feedback to the now-playing controls by scaling, and mostly fading, the touched view
 * on press and springing it back with an overshoot on release or cancel. Kind picks the strength:
 * kind 0 is mild, kind 1 scales only, and any other kind is the strongest. Nothing animates while
 * the SharedState active flag is set.
 */
package app.calendar;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.datastore.preferences.protobuf.T_2;

import app.wallpaper.ui.SharedState;

import feedback.ViewFeedback;

public final class PressAnimator implements View.OnTouchListener {

    public final int kind;

    public final NowPlayingFragment fragment;

    public PressAnimator(NowPlayingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                NowPlayingFragment fragment = this.fragment;
                if (!SharedState.get(fragment.requireContext()).active) {
                    int action = motionEvent.getAction();
                    // Raw action codes: 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL;
                    // other actions are ignored.
                    if (action != 0) {
                        if (action == 1 || action == 3) {
                            view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(100L).setInterpolator(new OvershootInterpolator(1.5f)).start();
                            ViewFeedback.onPressReleased(view);
                        }
                    } else {
                        // The press-in animation, to 0.92 scale and 0.75 alpha over 60 ms, is
                        // handed to T_2.u.
                        T_2.u(view.animate().scaleX(0.92f).scaleY(0.92f).alpha(0.75f).setDuration(60L));
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            case 1:
                NowPlayingFragment fragment2 = this.fragment;
                if (!SharedState.get(fragment2.requireContext()).active) {
                    int action2 = motionEvent.getAction();
                    if (action2 != 0) {
                        if (action2 == 1 || action2 == 3) {
                            // Kind 1 restores scale over 120 ms, leaves alpha alone and gives no
                            // release feedback.
                            T_2.m(view, 1f, 1f, 120L).setInterpolator(new OvershootInterpolator(1.5f)).start();
                        }
                    } else {
                        T_2.u(T_2.m(view, 0.97f, 0.97f, 100L));
                    }
                }
                return false;
            default:
                NowPlayingFragment fragment3 = this.fragment;
                if (!SharedState.get(fragment3.requireContext()).active) {
                    int action3 = motionEvent.getAction();
                    if (action3 != 0) {
                        if (action3 == 1 || action3 == 3) {
                            view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(120L).setInterpolator(new OvershootInterpolator(1.5f)).start();
                            ViewFeedback.onPressReleased(view);
                        }
                    } else {
                        // Strongest press: 0.88 scale and 0.7 alpha over 80 ms.
                        T_2.u(view.animate().scaleX(0.88f).scaleY(0.88f).alpha(0.7f).setDuration(80L));
                    }
                }
                return false;
        }
    }
}
