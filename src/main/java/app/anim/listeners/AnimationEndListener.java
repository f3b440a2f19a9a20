package app.anim.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.anim.FeedCache;

/**
 * Runs the callback once the animation ends (or is cancelled, which also ends it).
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final FeedCache callback;

    public AnimationEndListener(int kind, FeedCache callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        callback.execute();
    }
}
