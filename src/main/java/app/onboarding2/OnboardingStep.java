/*
 * Copies each builder field into a final field once, so changing the builder afterwards leaves a
 * built step as it was. The spotlights list and the three runnables are the builder's own
 * references, so the step and the builder share them.
 */
package app.onboarding2;

import java.util.List;

/** One step of the setup tour, fixed from its builder. */
public final class OnboardingStep {
    public final StepKind kind;
    public final String title;
    public final String body;
    public final boolean skippable;
    public final boolean finalStep;
    public final boolean autoAdvance;
    public final long autoAdvanceDelay;
    public final long minDelay;
    public final float spotlightAlpha;
    public final float hintBias;
    public final boolean noSpotlight;
    public final SpotlightTarget spotlight;
    public final List spotlights;
    public final Runnable onEnter;
    public final Runnable onExit;
    public final Runnable onFinish;

    /**
     * Reads the builder at call time; any field not set there keeps the builder's default, such as
     * a 3000 ms auto-advance delay or a 0.5 hint bias.
     */
    public OnboardingStep(HorizontalLayoutManager builder) {
        this.kind = builder.kind;
        this.title = builder.title;
        this.body = builder.body;
        this.skippable = builder.skippable;
        this.finalStep = builder.finalStep;
        this.autoAdvance = builder.autoAdvance;
        this.autoAdvanceDelay = builder.autoAdvanceDelay;
        this.minDelay = builder.minDelay;
        this.spotlightAlpha = builder.spotlightAlpha;
        this.hintBias = builder.hintBias;
        this.noSpotlight = builder.noSpotlight;
        this.spotlight = builder.spotlight;
        this.spotlights = builder.spotlights;
        this.onEnter = builder.onEnter;
        this.onExit = builder.onExit;
        this.onFinish = builder.onFinish;
    }
}
