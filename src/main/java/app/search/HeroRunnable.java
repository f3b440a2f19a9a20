package app.search;

import android.view.View;
import android.view.animation.OvershootInterpolator;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.view.HubTelemetryIndicatorView;

/**
 * Deferred UI steps of the hero fragment, chosen by {@code action}.
 */
public final class HeroRunnable implements Runnable {
    public final int                 action;
    public final HubFragment hero;

    public HeroRunnable(HubFragment hero, int action) {
        this.action = action;
        this.hero = hero;
    }

    @Override
    public final void run() {
        switch (action) {
            // Second half of the ringer press. HeroClickListener shrinks the button to 0.9 and
            // runs this as the end action, which springs it back to full size.
            case 0:
                hero.ringerButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).
                    setInterpolator(new OvershootInterpolator(2.0f)).start();
                break;
            case 1:
                // Skipped until the root has a nonzero height, so the strip is never sized from a
                // view that has not been laid out. Nothing is updated in that case.
                if (hero.telemetryIndicator != null && hero.c0 != null && hero.c0.getHeight() != 0) {
                    int height = hero.c0.getHeight();
                    hero.rootHeight = height;
                    float dp = hero.C().getDisplayMetrics().density;
                    // Vertical band left between the upper block and the bottom controls
                    int inset = Math.round(6.0f * dp);
                    float pad = dp * 3.0f;
                    float doublePad = pad * 2.0f;
                    // At density 2: inset 12, pad 6, so top = round(408 + 12 + 6) + 12 = 438.
                    int top = Math.round(204.0f * dp + doublePad + pad) + inset;
                    float sideOffset = dp * 24.0f;
                    // At density 2 with height 2000: round(2000 - 48 - 96 - 12 - 8.4) - 12 = 1824,
                    // giving a trackLength of 1386.
                    int bottom = Math.round(height - sideOffset - 48.0f * dp - doublePad - 4.2f * dp) - inset;
                    // Clamped to 0 when the root is too short for the band.
                    int trackLength = Math.max(0, bottom - top);
                    HubTelemetryIndicatorView indicator = hero.telemetryIndicator;
                    // Measure without the label to get the indicator's minimum width
                    int labelVisibility = indicator.labelView.getVisibility();
                    // 8 is View.GONE and 0 in MeasureSpec is UNSPECIFIED, so the width measured
                    // here is the natural one without the label. The old visibility is put back
                    // right after.
                    indicator.labelView.setVisibility(8);
                    indicator.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    int minWidth = indicator.getMeasuredWidth();
                    indicator.labelView.setVisibility(labelVisibility);
                    // This is negative when the track is shorter than the minimum width, and
                    // telemetryFits then records false.
                    indicator.spareWidth = trackLength - minWidth;
                    indicator.applySpareWidth();
                    hero.telemetryFits = trackLength >= minWidth;
                    // Measured again with the label restored and the spare width applied, so the
                    // height matches the final content.
                    hero.telemetryIndicator.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    int measuredHeight = hero.telemetryIndicator.getMeasuredHeight();
                    if (measuredHeight <= 0) {
                        // Falls back to 14 dp when measurement reports no height.
                        measuredHeight = (int) (14.0f * dp);
                    }
                    // Centres the strip on the band. With the numbers above and a height of 28:
                    // (438 + 1824) / 2 - 14 = 1117.
                    int topMargin = (top + bottom) / 2 - measuredHeight / 2;
                    C.c_2 params = (C.c_2) hero.telemetryIndicator.getLayoutParams();
                    params.t = 0;
                    params.i = 0;
                    params.width = trackLength;
                    params.height = measuredHeight;
                    params.setMarginStart(0);
                    params.topMargin = topMargin;
                    hero.telemetryIndicator.setLayoutParams(params);
                    // The view is laid out trackLength wide and rotated -90 degrees about its
                    // centre. This shift puts that centre sideOffset from the start edge, so the
                    // rotated strip spans from top to bottom. With the numbers above: 48 - 693 =
                    // -645.
                    float right = ((int) sideOffset) - (trackLength / 2.0f);
                    hero.telemetryIndicator.setRotation(-90.0f);
                    hero.telemetryIndicator.setTranslationX(right);
                    hero.telemetryIndicator.setTranslationY(0.0f);
                    // The same geometry goes into both constraint sets, so switching between them
                    // keeps the strip in place.
                    if (hero.normalConstraints != null) {
                        hero.normalConstraints.f(R.id.hero_telemetry_strip, 6, 6, 0);
                        hero.normalConstraints.f(R.id.hero_telemetry_strip, 3, 3, topMargin);
                        hero.normalConstraints.h(R.id.hero_telemetry_strip, trackLength);
                        hero.normalConstraints.g(R.id.hero_telemetry_strip, measuredHeight);
                        hero.normalConstraints.k(R.id.hero_telemetry_strip).f.b = -90.0f;
                        hero.normalConstraints.k(R.id.hero_telemetry_strip).f.j = right;
                        hero.normalConstraints.k(R.id.hero_telemetry_strip).f.k = 0.0f;
                    }
                    if (hero.immersiveConstraints != null) {
                        hero.immersiveConstraints.f(R.id.hero_telemetry_strip, 6, 6, 0);
                        hero.immersiveConstraints.f(R.id.hero_telemetry_strip, 3, 3, topMargin);
                        hero.immersiveConstraints.h(R.id.hero_telemetry_strip, trackLength);
                        hero.immersiveConstraints.g(R.id.hero_telemetry_strip, measuredHeight);
                        hero.immersiveConstraints.k(R.id.hero_telemetry_strip).f.b = -90.0f;
                        hero.immersiveConstraints.k(R.id.hero_telemetry_strip).f.j = right;
                        hero.immersiveConstraints.k(R.id.hero_telemetry_strip).f.k = 0.0f;
                    }
                    boolean showTelemetry = hero.shouldShowTelemetry();
                    int strip_vis = showTelemetry ? 0 : 8;
                    if (hero.normalConstraints != null) {
                        hero.normalConstraints.t(R.id.hero_telemetry_strip, strip_vis);
                    }
                    if (hero.immersiveConstraints != null) {
                        // The immersive set always hides the strip, while the normal set follows
                        // shouldShowTelemetry.
                        hero.immersiveConstraints.t(R.id.hero_telemetry_strip, 8);
                    }
                    // The view itself follows whichever set matches the current mode.
                    hero.telemetryIndicator.setVisibility(hero.immersive ? 8 : strip_vis);
                    if (showTelemetry && hero.telemetryState != null) {
                        hero.telemetryIndicator.applyStyle(hero.heroSettings);
                        hero.telemetryIndicator.showTelemetry(hero.telemetryState);
                    }
                }
                break;
            case 2:
                if (hero.telemetryIndicator != null && hero.telemetryState != null) {
                    hero.telemetryIndicator.showTelemetry(hero.telemetryState);
                    break;
                }
                break;
            default:
                // Any action other than 0 to 2 enters immersive mode. It also collapses the button
                // bar if the bar is still open.
                if (hero.immersiveToggle != null) {
                    hero.immersiveToggle.setImmersiveState(true);
                }
                if (hero.buttonBar != null && !hero.buttonBar.collapsed) {
                    hero.buttonBar.collapse();
                    return;
                }
                break;
        }
    }
}
