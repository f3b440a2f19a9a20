/*
 * Solves a damped spring in closed form with mass taken as 1. computeState measures the value from
 * finalPosition, picks the over-, critically or under-damped solution by dampingRatio, and returns
 * the position and velocity after the step.
 */
package spring;

/**
 * A damped spring pulling a value towards finalPosition. The thresholds tell when the motion
 * counts as settled.
 */
public final class SpringForce {
    public double finalPosition;
    public double stiffness = 1500.0;
    public double dampingRatio = 0.5;
    public float velocityThreshold = 1f;
    public float positionThreshold = 0.01f;

    /** The state deltaMs after starting at position with velocity, solving the spring equation. */
    public MotionState computeState(double position, float velocity, long deltaMs) {
        double t = deltaMs / 1000.0;
        // With the default stiffness of 1500 this is about 38.73 rad/s.
        double omega = Math.sqrt(stiffness);
        double zeta = dampingRatio;
        // Works in offsets from the rest position, so a state with x0 = 0 and v0 = 0 stays at
        // rest.
        double x0 = position - finalPosition;
        double v0 = velocity;
        double x;
        double v;
        if (zeta > 1) {
            double root = omega * Math.sqrt(zeta * zeta - 1);
            double r1 = -zeta * omega + root;
            double r2 = -zeta * omega - root;
            // Fits the two exponentials to x(0) = x0 and x'(0) = v0.
            double c2 = (v0 - r1 * x0) / (r2 - r1);
            double c1 = x0 - c2;
            x = c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
            v = c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t);
        } else if (zeta == 1) {
            double b = v0 + omega * x0;
            double e = Math.exp(-omega * t);
            x = (x0 + b * t) * e;
            v = (b - omega * (x0 + b * t)) * e;
        } else {
            // With the defaults, 38.73 × sqrt(0.75) gives about 33.5 rad/s.
            double wd = omega * Math.sqrt(1 - zeta * zeta);
            double a = x0;
            double b = (v0 + zeta * omega * x0) / wd;
            double e = Math.exp(-zeta * omega * t);
            double cos = Math.cos(wd * t);
            double sin = Math.sin(wd * t);
            x = e * (a * cos + b * sin);
            v = -zeta * omega * x + e * (-a * wd * sin + b * wd * cos);
        }
        // Adds finalPosition back to turn the offset into an absolute position.
        return new MotionState((float) (x + finalPosition), (float) v);
    }
}
