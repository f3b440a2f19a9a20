package itemtouch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.anim.FeedCache;

/**
 * Runs a callback once an animation has settled, whether it ended or was cancelled.
 */
public final class SettleListener extends AnimatorListenerAdapter {

    public final int kind;
    public final FeedCache callback;
    public boolean done;

    public SettleListener(int kind, FeedCache callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (done) return;
        done = true;
        callback.execute();
    }
}
