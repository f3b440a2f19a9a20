package spring;

import java.util.ArrayList;

import actions.DeferredAction;

/**
 * A value animated by a spring, stepped once a frame by the animation handler.
 */
public class SpringAnimation {
    public final SpringForce spring = new SpringForce();
    public final ArrayList<DeferredAction> endListeners = new ArrayList<>();
    public float value;
    public float velocity;
    public float minValue = -Float.MAX_VALUE;
    public float maxValue = Float.MAX_VALUE;
    public float pendingTarget = Float.MAX_VALUE;
    public boolean pendingStart;
    public boolean running;
    public boolean inFrame;
    public long lastUpdateTime;

    /** Publishes the stepped value; subclasses apply it to what they animate. */
    public void setValue(float value) {
        this.value = value;
    }
}
