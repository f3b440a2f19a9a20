package anim;

import android.animation.Animator;

/** Told when its animator starts, is cancelled and ends. */
public interface AnimHost {
    void onStart(Animator animator);

    void onCancel();

    void onEnd();
}
