package adapter;

/** A media codec adapter made for one track. */
public interface OnboardingStep {
}
