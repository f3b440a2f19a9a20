/*
 * Applies each frame of a ValueAnimator to one of many unrelated targets. The constructor stores
 * an integer kind and a target object, and onAnimationUpdate switches on kind, casts target to the
 * type that branch expects and writes the animated value to a field, a view property or a setter.
 * Most branches read the value as a Float; kinds 4, 11 and 14 read an Integer, and a few use the
 * fraction or only invalidate. Whoever builds the listener must pair the kind, the target type and
 * the animator's value type, or the first update throws ClassCastException.
 */
package animated;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.DefaultTimeBar;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.WallpaperActivity;
import zennotec.launcher.opus.WallpaperPreviewActivity;
import zennotec.launcher.opus.ui.common.effects.CircuitRippleView;
import zennotec.launcher.opus.ui.drawer.FastScrollStripView;
import zennotec.launcher.opus.ui.glance.GlancePulseView;
import zennotec.launcher.opus.ui.glance.chrono.HudChronoView;
import zennotec.launcher.opus.ui.home.HomeEdgeMenuView;
import zennotec.launcher.opus.ui.onboarding.OnboardingHintView;
import zennotec.launcher.opus.ui.splash.SplashActivity;
import zennotec.launcher.opus.ui.weather.UVRingView;
import zennotec.launcher.opus.ui.widgets.ArcGaugeView;
import zennotec.launcher.opus.view.HubTelemetryIndicatorView;
import zennotec.launcher.opus.view.ImmersiveToggleView;
import zennotec.launcher.opus.view.SwipeUpTrailView;

import com.google.android.material.internal.ClippableRoundedCornerLayout;

import app.anim2.PercentRingView;
import app.anim2.ToggleBounceListener;
import app.countrypicker.DiscoveryFragment;
import app.intro.IntroOverlay;
import app.settings.PageViewHolder;
import app.settings.ThemeChooserFragment;

public final class TargetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Branch selector, fixed at construction; 0 to 28 each have their own case.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and updates; its type must match what that branch
     * expects.
     */
    public final Object target;

    public TargetAnimatorUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                GridPulseView gridPulseView = (GridPulseView) this.target;
                // Frames that arrive while the view is not attached are dropped without storing
                // the value.
                if (gridPulseView.attached) {
                    gridPulseView.phase = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    // The phase is stored on every attached frame, but invalidate runs only when
                    // shouldTick allows, so redraws come at least 42 ms apart.
                    if (gridPulseView.shouldTick()) {
                        gridPulseView.invalidate();
                    }
                    break;
                }
                break;
            case 1:
                PulseRingView pulseRingView = (PulseRingView) this.target;
                // Same attached guard and throttling as kind 0, applied to the ring rotation.
                if (pulseRingView.attached) {
                    pulseRingView.ringRotation = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    if (pulseRingView.shouldTick()) {
                        pulseRingView.invalidate();
                    }
                    break;
                }
                break;
            // The animated value is not read; each frame only forces a redraw.
            case 2:
                ((CircuitRippleView) this.target).invalidate();
                break;
            case 3:
                R4.c_2 fadeTarget = (R4.c_2) this.target;
                // getClass() serves as a null check here: a null target throws
                // NullPointerException before any field is written.
                fadeTarget.getClass();
                float alpha = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The 0 to 1 value is scaled to 0 to 255 and the cast truncates, so 0.5 gives 127;
                // x keeps the unscaled value.
                fadeTarget.j.setAlpha((int) (alpha * 255.0f));
                fadeTarget.x = alpha;
                break;
            // The Integer value is used directly as the text color.
            case 4:
                ((DiscoveryFragment) this.target).locationView.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
                break;
            case 5:
                // Kinds 5, 6, 7, 10, 20, 21 and 27 share one pattern: store the value in the
                // view's field, then invalidate to request a redraw.
                FastScrollStripView fastScrollStripView = (FastScrollStripView) this.target;
                fastScrollStripView.bumpAmount = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                fastScrollStripView.invalidate();
                break;
            case 6:
                GlancePulseView glancePulseView = (GlancePulseView) this.target;
                glancePulseView.pulseScale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                glancePulseView.invalidate();
                break;
            case 7:
                HudChronoView hudChronoView = (HudChronoView) this.target;
                hudChronoView.transition = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                hudChronoView.invalidate();
                break;
            case 8:
                HomeEdgeMenuView.applyAnimatedFraction((HomeEdgeMenuView) this.target, valueAnimator);
                break;
            case 9:
                IntroOverlay introOverlay = (IntroOverlay) this.target;
                introOverlay.titleView.setLetterSpacing(((Float) valueAnimator.getAnimatedValue()).floatValue());
                break;
            case 10:
                OnboardingHintView onboardingHintView = (OnboardingHintView) this.target;
                onboardingHintView.progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                onboardingHintView.invalidate();
                break;
            case 11:
                PageViewHolder pageViewHolder = (PageViewHolder) this.target;
                // The Integer value is passed to setColorFilter as a color.
                pageViewHolder.icon.setColorFilter(((Integer) valueAnimator.getAnimatedValue()).intValue());
                break;
            case 12:
                ThemeChooserFragment themeChooserFragment = (ThemeChooserFragment) this.target;
                themeChooserFragment.coachmarkGlow.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                break;
            case 13:
                ClippableRoundedCornerLayout clippableRoundedCornerLayout = (ClippableRoundedCornerLayout) this.target;
                float radius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Only the radius animates; the bounds are read again from the layout's current
                // edges on every frame, so they follow a layout change during the animation.
                clippableRoundedCornerLayout.updateClipBoundsAndCornerRadius(clippableRoundedCornerLayout.getLeft(), clippableRoundedCornerLayout.getTop(), clippableRoundedCornerLayout.getRight(), clippableRoundedCornerLayout.getBottom(), radius);
                break;
            case 14:
                SplashActivity splashActivity = (SplashActivity) this.target;
                // The Integer becomes the divider width in pixels; setLayoutParams is called again
                // because changing the width field alone requests no new layout.
                ViewGroup.LayoutParams layoutParams = splashActivity.dividerBottom.getLayoutParams();
                layoutParams.width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                splashActivity.dividerBottom.setLayoutParams(layoutParams);
                break;
            // Uses the animated fraction, not the value: the alpha runs from the constant color's
            // own alpha at fraction 0 to 0 at fraction 1, and that alpha and the color are passed
            // to K.a_2.g, whose result becomes the scrim color.
            case 15:
                ((DrawerLayout) this.target).setScrimColor(K.a_2.g(-1728053248, com.google.android.material.animation.AnimationUtils.lerp(android.graphics.Color.alpha(-1728053248), 0, valueAnimator.getAnimatedFraction())));
                break;
            case 16:
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.searchFocusProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                mainActivity.updateSearchBox(mainActivity.searchFocusProgress);
                break;
            case 17:
                PrimeActivity primeActivity = (PrimeActivity) this.target;
                // Value v gives alpha (v × 0.3 + 0.35) × 255, truncated, so v = 0 gives 89 and v =
                // 1 gives 165; for v between 0 and 1 the border never fully fades or becomes
                // opaque.
                primeActivity.borderDrawable.setAlpha((int) ((((((Float) valueAnimator.getAnimatedValue()).floatValue() * 0.3f) + 0.35f) * 255.0f)));
                break;
            case 18:
                WallpaperActivity wallpaperActivity = (WallpaperActivity) this.target;
                wallpaperActivity.coachmarkArrowRight.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                break;
            case 19:
                WallpaperPreviewActivity wallpaperPreviewActivity = (WallpaperPreviewActivity) this.target;
                float fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                wallpaperPreviewActivity.tipRightMark.setAlpha(fraction);
                // Alpha follows v while the scale runs from 0.85 at v = 0 to 1.15 at v = 1, so v =
                // 0.5 gives a scale of 1.0.
                wallpaperPreviewActivity.tipRightMark.setScaleX((fraction * 0.3f) + 0.85f);
                wallpaperPreviewActivity.tipRightMark.setScaleY((fraction * 0.3f) + 0.85f);
                break;
            case 20:
                UVRingView uvRingView = (UVRingView) this.target;
                uvRingView.displayedUv = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                uvRingView.invalidate();
                break;
            case 21:
                ArcGaugeView arcGaugeView = (ArcGaugeView) this.target;
                arcGaugeView.sweepAngle = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                arcGaugeView.invalidate();
                break;
            case 22:
                h.a_2 drawable = (h.a_2) this.target;
                float progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The drawable is invalidated only when the progress changes, so a repeated equal
                // value costs no redraw.
                if (drawable.i != progress) {
                    drawable.i = progress;
                    drawable.invalidateSelf();
                    break;
                }
                break;
            case 23:
                ((c5.d) this.target).a((Float) valueAnimator.getAnimatedValue());
                break;
            case 24:
                HubTelemetryIndicatorView hubTelemetryIndicatorView = (HubTelemetryIndicatorView) this.target;
                float barAlpha = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View barView = hubTelemetryIndicatorView.percentBar;
                // Either view may be null, so each is checked on its own and the other still gets
                // the alpha.
                if (barView != null) {
                    barView.setAlpha(barAlpha);
                }
                View textView = hubTelemetryIndicatorView.percentText;
                if (textView != null) {
                    textView.setAlpha(barAlpha);
                    break;
                }
                break;
            case 25:
                // The target is the ToggleBounceListener, not the toggle; the view is reached
                // through its view field on every frame.
                ImmersiveToggleView immersiveToggleView = ((ToggleBounceListener) this.target).view;
                immersiveToggleView.dotScale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                immersiveToggleView.invalidate();
                break;
            case 26:
                PercentRingView percentRingView = (PercentRingView) this.target;
                // As in kinds 3 and 28, getClass() fails fast on a null target before alphaScale
                // is written.
                percentRingView.getClass();
                percentRingView.alphaScale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                percentRingView.invalidate();
                break;
            case 27:
                SwipeUpTrailView swipeUpTrailView = (SwipeUpTrailView) this.target;
                swipeUpTrailView.trailProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                swipeUpTrailView.invalidate();
                break;
            case 28:
                r5.l_2 fadeView = (r5.l_2) this.target;
                fadeView.getClass();
                fadeView.d.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                break;
            default:
                // Every kind without its own case, negative ones included, ends here, and a target
                // that is not a DefaultTimeBar throws ClassCastException.
                DefaultTimeBar defaultTimeBar = (DefaultTimeBar) this.target;
                // The scrubber scale and the seek bounds are private to DefaultTimeBar, which animates
                // them itself; the bar is redrawn.
                defaultTimeBar.invalidate();
                break;
        }
    }
}
