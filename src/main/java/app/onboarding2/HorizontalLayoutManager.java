package app.onboarding2;

import java.util.List;

/**
 * Builder of one tour step (see OnboardingStep). A step advances by itself after
 * autoAdvanceDelay unless autoAdvance is turned off; the hint sits in the middle of the screen
 * unless hintBias moves it.
 */
public final class HorizontalLayoutManager {
    public StepKind kind = StepKind.INFO;
    public String title;
    public String body;
    public boolean skippable;
    public boolean finalStep;
    public boolean autoAdvance = true;
    public long autoAdvanceDelay = 3000L;
    public long minDelay;
    public float spotlightAlpha = 0.68f;
    public float hintBias = 0.5f;
    public boolean noSpotlight;
    public SpotlightTarget spotlight;
    public List spotlights;
    public Runnable onEnter;
    public Runnable onExit;
    public Runnable onFinish;
}
