package controller;

import android.animation.Animator;

/**
 * A tap-driven animation controller: {@link #handleTap} reacts to a tap ({@link #rapidTap} when it follows the last one
 * within 300 ms), {@link #prepare} resets the state its {@link #animator} starts from.
 */
public abstract class ControllerTask {
    public Animator animator;
    public long lastTapTime;
    public boolean rapidTap;

    public abstract void handleTap();

    public abstract void prepare();
}
