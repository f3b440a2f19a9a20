package app.onboarding2;

/** Marks the driver of the setup tour. */
public interface LayoutSpec {
}
