/*
 * Host contract for onboarding: an overlay container, optional spotlight bounds (null by default),
 * an optional handoff, and dismissal.
 */
package app.onboarding2;

import android.graphics.Rect;
import android.widget.FrameLayout;

public interface OnboardingHost {

    FrameLayout getOverlayView();

    default Rect getSpotlightBounds() { return null; }

    default void onHandoff() { }

    void dismiss();
}
