package app.anim;

import android.view.View;

import app.onboarding.MainActivityTask;

/** Something that can present an animation-driven surface. */
public interface SurfaceHost {

    int getSurface();

    /**
     * The presenter is stored by the host; bindPresenter takes the same task type that
     * TransitionAnimator.animateOut runs when done.
     */
    void bindPresenter(MainActivityTask presenter);

    void animateView(View view, Runnable onDone);

    void finish();

    void release();
}
