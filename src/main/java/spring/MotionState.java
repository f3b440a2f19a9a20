package spring;

/**
 * Position and velocity of a spring-driven value after a time step.
 */
public final class MotionState {
    public final float position;
    public final float velocity;

    public MotionState(float position, float velocity) {
        this.position = position;
        this.velocity = velocity;
    }
}
