/*
 * Applies a running ValueAnimator's value to the weather fragment's views. Mode 0 slides two glow
 * views down their parents while fading them, mode 1 sets the alpha of the secondary updated
 * label, and any other mode rotates the refresh and right-side icons. Each view is null-checked,
 * so a missing view is skipped.
 */
package app.calendar;

import android.animation.ValueAnimator;
import android.view.View;

// Animation update callback of the weather fragment; the mode selects which views follow the value.
public final class WeatherAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final WeatherFragment owner;
    public final int mode;

    public WeatherAnimationListener(WeatherFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (mode) {
            case 0:
                // The animator must produce Float values; WeatherViewUpdateTask mode 1 drives this
                // branch from 0 to 1.
                float progress = (float) animator.getAnimatedValue();
                // Move each glow down its parent while fading it out
                View g1 = owner.glowViewPrimary;
                if (g1 != null) {
                    View parent = (View) g1.getParent();
                    // A missing or unmeasured parent gives a range of 0, so the glow only fades in
                    // place.
                    float range = (parent != null && parent.getHeight() > 0) ? parent.getHeight() : 0f;
                    g1.setTranslationY(range * progress);
                    // Alpha falls from 0.6 to 0; at progress 0.5 the glow is halfway down its
                    // parent at alpha 0.3.
                    g1.setAlpha((1f - progress) * 0.6f);
                }
                View g2 = owner.glowViewSecondary;
                if (g2 != null) {
                    View parent = (View) g2.getParent();
                    float range = (parent != null && parent.getHeight() > 0) ? parent.getHeight() : 0f;
                    g2.setTranslationY(range * progress);
                    g2.setAlpha((1f - progress) * 0.6f);
                }
                break;
            case 1:
                View secondary = owner.updatedTextSecondary;
                if (secondary != null) secondary.setAlpha((float) animator.getAnimatedValue());
                break;
            default:
                // Both icons get the same angle, so they turn together.
                float rotation = (float) animator.getAnimatedValue();
                View icon = owner.refreshIcon;
                if (icon != null) icon.setRotation(rotation);
                View rightIcon = owner.rightSideIcon;
                if (rightIcon != null) rightIcon.setRotation(rotation);
                break;
        }
    }
}
