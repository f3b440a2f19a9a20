/*
 * Runs deferred steps of the hero fragment, picked by action. Action 0 finishes the press bounce
 * on the hub button, 1 sizes and places the vertical telemetry indicator, 2 binds it to the
 * telemetry monitor, and any other value sets the immersive state on the toggle and hides the
 * button bar. Action 1 derives a track from the view height, between a fixed upper band and the
 * bottom controls. It measures the indicator, rotates it -90 degrees, and writes the same geometry
 * into the live layout params and into both constraint sets, so a later applyTo keeps it.
 */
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
            // Ends the press animation that HeroClickListener starts at 0.9 scale.
            case 0:
                hero.hubButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).
                    setInterpolator(new OvershootInterpolator(2.0f)).start();
                break;
            case 1:
                // Needs a laid-out view; at height 0 the band cannot be derived, so nothing
                // changes, including indicatorAllowed.
                if (hero.telemetryIndicator != null && hero.getView() != null && hero.getView().getHeight() != 0) {
                    int height = hero.getView().getHeight();
                    float dp = hero.C().getDisplayMetrics().density;
                    // Vertical band left between the upper block and the bottom controls
                    int inset = Math.round(6.0f * dp);
                    float pad = dp * 3.0f;
                    float doublePad = pad * 2.0f;
                    // At density 2 and view height 1600, inset is 12 and pad is 6, so top =
                    // round(408+12+6)+12 = 438 and bottom = round(1600-48-96-12-8.4)-12 = 1424,
                    // giving a trackLength of 986.
                    int top = Math.round(204.0f * dp + doublePad + pad) + inset;
                    float sideOffset = dp * 24.0f;
                    int bottom = Math.round(height - sideOffset - 48.0f * dp - doublePad - 4.2f * dp) - inset;
                    // Clamped so that a view too short for both bands gives a zero-length track
                    // instead of a negative width.
                    int trackLength = Math.max(0, bottom - top);
                    HubTelemetryIndicatorView indicator = hero.telemetryIndicator;
                    // Measure without the label to get the indicator's minimum width
                    int labelVisibility = indicator.labelText.getVisibility();
                    indicator.labelText.setVisibility(8);
                    // Both specs are UNSPECIFIED, so the indicator reports its natural size and
                    // not one limited by its parent.
                    indicator.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    int minWidth = indicator.getMeasuredWidth();
                    indicator.labelText.setVisibility(labelVisibility);
                    // This is negative when the track is shorter than the minimum width, and
                    // indicatorAllowed then records false.
                    indicator.textWidth = trackLength - minWidth;
                    indicator.updateLabelVisibility();
                    hero.indicatorAllowed = trackLength >= minWidth;
                    hero.telemetryIndicator.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    int measuredHeight = hero.telemetryIndicator.getMeasuredHeight();
                    if (measuredHeight <= 0) {
                        // A zero measurement falls back to 14 dp so the strip keeps a visible
                        // height.
                        measuredHeight = (int) (14.0f * dp);
                    }
                    // Centers the strip in the band; with the numbers above and a measured height
                    // of 28, topMargin = 931 - 14 = 917.
                    int topMargin = (top + bottom) / 2 - measuredHeight / 2;
                    androidx.constraintlayout.widget.ConstraintLayout.LayoutParams params = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) hero.telemetryIndicator.getLayoutParams();
                    params.startToStart = 0;
                    params.topToTop = 0;
                    params.width = trackLength;
                    params.height = measuredHeight;
                    params.setMarginStart(0);
                    params.topMargin = topMargin;
                    hero.telemetryIndicator.setLayoutParams(params);
                    // Rotation pivots on the view center, which sits trackLength/2 from the start
                    // edge, so this shift puts the rotated center sideOffset from that edge; at
                    // density 2 it is 48 - 493 = -445.
                    float right = ((int) sideOffset) - (trackLength / 2.0f);
                    hero.telemetryIndicator.setRotation(-90.0f);
                    hero.telemetryIndicator.setTranslationX(right);
                    hero.telemetryIndicator.setTranslationY(0.0f);
                    if (hero.defaultConstraints != null) {
                        // In ConstraintSet, side 6 is START and side 3 is TOP, matching the
                        // startToStart and topToTop set on the live params above.
                        hero.defaultConstraints.connect(R.id.hub_telemetry_indicator, 6, 6, 0);
                        hero.defaultConstraints.connect(R.id.hub_telemetry_indicator, 3, 3, topMargin);
                        hero.defaultConstraints.setWidth(R.id.hub_telemetry_indicator, trackLength);
                        hero.defaultConstraints.setHeight(R.id.hub_telemetry_indicator, measuredHeight);
                        hero.defaultConstraints.getConstraint(R.id.hub_telemetry_indicator).transform.rotation = -90.0f;
                        hero.defaultConstraints.getConstraint(R.id.hub_telemetry_indicator).transform.translationX = right;
                        hero.defaultConstraints.getConstraint(R.id.hub_telemetry_indicator).transform.translationY = 0.0f;
                    }
                    if (hero.expandedConstraints != null) {
                        hero.expandedConstraints.connect(R.id.hub_telemetry_indicator, 6, 6, 0);
                        hero.expandedConstraints.connect(R.id.hub_telemetry_indicator, 3, 3, topMargin);
                        hero.expandedConstraints.setWidth(R.id.hub_telemetry_indicator, trackLength);
                        hero.expandedConstraints.setHeight(R.id.hub_telemetry_indicator, measuredHeight);
                        hero.expandedConstraints.getConstraint(R.id.hub_telemetry_indicator).transform.rotation = -90.0f;
                        hero.expandedConstraints.getConstraint(R.id.hub_telemetry_indicator).transform.translationX = right;
                        hero.expandedConstraints.getConstraint(R.id.hub_telemetry_indicator).transform.translationY = 0.0f;
                    }
                    boolean showTelemetry = hero.shouldShowTelemetry();
                    int strip_vis = showTelemetry ? 0 : 8;
                    if (hero.defaultConstraints != null) {
                        hero.defaultConstraints.setVisibility(R.id.hub_telemetry_indicator, strip_vis);
                    }
                    if (hero.expandedConstraints != null) {
                        // The expanded set always hides the strip, so applying it removes the
                        // indicator whatever showTelemetry says.
                        hero.expandedConstraints.setVisibility(R.id.hub_telemetry_indicator, 8);
                    }
                    // While immersive, the live view is hidden as well; otherwise it follows
                    // showTelemetry.
                    hero.telemetryIndicator.setVisibility(hero.immersive ? 8 : strip_vis);
                    // Binds only when the strip is shown and a monitor exists; action 2 repeats
                    // just this binding.
                    if (showTelemetry && hero.telemetryMonitor != null) {
                        hero.telemetryIndicator.bindTelemetry(hero.telemetryMonitor);
                    }
                }
                break;
            case 2:
                if (hero.telemetryIndicator != null && hero.telemetryMonitor != null) {
                    hero.telemetryIndicator.bindTelemetry(hero.telemetryMonitor);
                    break;
                }
                break;
            // Marks the toggle immersive, and hides the button bar only when it is not already
            // hidden.
            default:
                if (hero.immersiveToggle != null) {
                    hero.immersiveToggle.setImmersiveState(true);
                }
                if (hero.buttonBar != null && !hero.buttonBar.hidden) {
                    hero.buttonBar.hideButtons();
                    return;
                }
                break;
        }
    }
}
