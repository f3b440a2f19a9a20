/*
 * Writes the current ValueAnimator value into one target, chosen by kind. Kind 0 sets the hub
 * button's width, kind 1 sets the now-playing bracket alpha, kind 2 sets a battery arc sweep, and
 * any other kind sets a micro bar fraction. Each branch then asks for a relayout or redraw.
 */
package app.search;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import zennotec.launcher.opus.hud.charging.OpusBatteryArcView;
import zennotec.launcher.opus.hud.charging.OpusMicroBarView;

import app.calendar.NowPlayingFragment;

/**
 * Animator-update listener; each kind writes the animated value into
 * one property of the captured target.
 */
public final class HeroAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Cases 0 to 2 are explicit and any other value falls to the micro bar branch, so target must
     * be of the type that kind expects or the cast throws.
     */
    public final int               kind;
    public final Object target;

    public HeroAnimatorUpdater(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Kinds 0 and 1 unbox an Integer and the rest unbox a Float, so the animator must be built
        // with int or float values to match.
        switch (kind) {
            case 0: {
                HubFragment hero = (HubFragment) target;
                if (hero.hubButton != null) {
                    ViewGroup.LayoutParams layoutParams =
                            hero.hubButton.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = (Integer) animator.getAnimatedValue();
                        // Setting the params again is what triggers the relayout; changing width
                        // on the existing object alone would not.
                        hero.hubButton.setLayoutParams(layoutParams);
                    }
                }
                break;
            }
            case 1:
                ((NowPlayingFragment) target).hudBrackets.bracketAlpha = (Integer) animator.getAnimatedValue();
                ((NowPlayingFragment) target).hudBrackets.invalidate();
                break;
            case 2: {
                OpusBatteryArcView batteryArcView = (OpusBatteryArcView) target;
                batteryArcView.sweepFraction = (Float) animator.getAnimatedValue();
                batteryArcView.invalidate();
                break;
            }
            default: {
                OpusMicroBarView microBar = (OpusMicroBarView) target;
                microBar.fraction = (Float) animator.getAnimatedValue();
                microBar.invalidate();
                break;
            }
        }
    }
}
