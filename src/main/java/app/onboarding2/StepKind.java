/*
 * Step kinds; showStep hides the hint for INFO and HIGHLIGHT.
 */
package app.onboarding2;

public enum StepKind {
    SWIPE_UP, SWIPE_DOWN, LONG_PRESS, TAP_NODE, TAP_SETTINGS, HIGHLIGHT, INFO
}
