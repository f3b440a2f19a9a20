package spring;

import android.view.Choreographer;

import java.util.ArrayList;

import animation.FrameTickCallback;
import timer.AutoOffTimer;

/**
 * Steps the running spring animations of one thread on each frame. Finished ones leave a null
 * slot in callbacks until needsCleanup compacts the list; pending holds delayed start times.
 */
public final class AnimationHandler {
    public static final ThreadLocal<AnimationHandler> threadInstance = new ThreadLocal<>();

    public final ArrayList<SpringAnimation> callbacks = new ArrayList<>();
    public final AutoOffTimer pending = new AutoOffTimer();
    public final Choreographer choreographer = Choreographer.getInstance();
    public FrameTickCallback frameSource;
    public boolean needsCleanup;
}
