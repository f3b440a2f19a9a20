package actions;

import spring.SpringAnimation;

/** Told when a spring animation ends, with whether it was cancelled and its last value and velocity. */
public interface DeferredAction {
    void onAnimationEnd(SpringAnimation animation, boolean canceled, float value, float velocity);
}
