/*
 * Spotlight target that asks the host for its spotlight bounds on every call instead of storing a
 * rect.
 */
package app.onboarding2;

import android.graphics.Rect;

public final class SpotlightTarget {

    public final OnboardingHost host;

    public SpotlightTarget(OnboardingHost onboardingHost) {
        this.host = onboardingHost;
    }

    public final Rect getSpotlightRect() {
        return host.getSpotlightBounds();
    }
}
