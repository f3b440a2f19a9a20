/*
 * Applies each frame of a ValueAnimator to one part of a ChargingHudView, choosing the target by
 * the kind given at construction. Float kinds drive alpha, bracket entry progress or percent
 * scale. Integer kinds drive the level color or the background color, so the animator must produce
 * the matching boxed type or the cast fails.
 */
package app.charging.hud;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int kind; // 0 = background pulse, 1 = bracket entrance (overshoot), 2 = level color, 3 = percent scale, 4 = bracket fade, otherwise = background color
    public final ChargingHudView host;

    public AnimationUpdateListener(ChargingHudView owner, int mode) {
        this.kind = mode;
        this.host = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        switch (kind) {
            case 0:
                // Expects a float animator; the pulse set up by AnimationStep step 8 runs it from
                // 1.0 to 0.3.
                host.backgroundView.setAlpha((Float) anim.getAnimatedValue());
                break;
            case 1:
                ChargingHudView hv = host;
                float t0 = (Float) anim.getAnimatedValue();
                hv.bracketsView.setEntryProgress(t0);
                // The overshoot can go past 1, so alpha is capped
                hv.bracketsView.setAlpha(Math.min(1f, t0));
                break;
            case 4:
                ChargingHudView hv1 = host;
                float entryT = (Float) anim.getAnimatedValue();
                hv1.bracketsView.setEntryProgress(entryT);
                // Unlike kind 1 the alpha is not capped here, so values above 1 go straight to
                // setAlpha.
                hv1.bracketsView.setAlpha(entryT);
                break;
            case 2:
                ChargingHudView hv2 = host;
                hv2.applyLevelColor((Integer) anim.getAnimatedValue());
                break;
            case 3:
                ChargingHudView hv3 = host;
                float t1 = (Float) anim.getAnimatedValue();
                hv3.percentText.setScaleX(t1);
                hv3.percentText.setScaleY(t1);
                break;
            default:
                // Any kind other than 0 to 4 lands here and needs an animator that yields Integer
                // color values.
                host.setBackgroundColor((Integer) anim.getAnimatedValue());
                break;
        }
    }

}
