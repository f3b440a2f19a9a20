/*
 * Runs one step of the charging HUD sequence on a ChargingHudView, with the step picked by the
 * integer given at construction. The steps are: applying insets, starting the bracket, percent and
 * row animations, triggering pulse rings, entering the baseline or ambient phase, dismissing, or
 * running the host's dismiss callback. Several steps read and write host fields such as phase and
 * activeAnimator. Step 9 only acts after step 8 has set phase to 1, so callers must run the
 * baseline step first.
 */
package app.charging.hud;

import animated.ValueUpdateListener;

import app.viewtree.RootInsetsAccess;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import zennotec.launcher.opus.hud.charging.OpusPulseRingsView;

import app.wallpaper.ui.SharedState;

/**
 * Runs one animation or lifecycle step of a {@link ChargingHudView}, chosen by {@link #step}.
 */
public final class AnimationStep implements Runnable {

    public final int step; // 0 = applyStoredInsets, 1 = bracketEntrance, 2 = percentCountUp, 3 = showRowStage1, 4 = showRowStage2, 5 = showRowStage3, 6 = showRowStage4, 7 = launchSecondaryFX, 8 = enterBaseline, 9 = enterAmbient, 10 = dismiss, otherwise = dismissCallback
    public final ChargingHudView host;

    public AnimationStep(ChargingHudView owner, int mode) {
        this.step = mode;
        this.host = owner;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                ChargingHudView v = this.host;
                // The insets are read from the root of the host's view tree, not from a dispatched
                // insets event.
                v.applyInsets(RootInsetsAccess.getRootWindowInsets(v));
                break;
            case 7:
                OpusPulseRingsView ringsView = this.host.pulseRings;
                if (ringsView != null) {
                    // Trigger the first early ring
                    if (!SharedState.getInstance(ringsView.getContext()).active) {
                        ringsView.addRing(114.0f, 0.45f, 1.6f, ringsView.ringColor);
                        ringsView.startAnimation();
                    }
                    // Mark the pending start and restart the rings
                    OpusPulseRingsView ringsView2 = this.host.pulseRings;
                    if (!SharedState.getInstance(ringsView2.getContext()).active) {
                        // Sets the pending-start flag and then starts the animation again on the
                        // same rings view.
                        ringsView2.pendingStart = true;
                        ringsView2.startAnimation();
                    }
                }
                break;
            case 1:
                if (this.host.bracketsView != null) {
                    // With a tension of 2 the overshoot interpolator briefly pushes values above 1
                    // during the 140 ms, which is why listener kind 1 caps the alpha.
                    ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
                    anim.setDuration(140L);
                    anim.setInterpolator(new OvershootInterpolator(2f));
                    anim.addUpdateListener(new AnimationUpdateListener(this.host, 1));
                    anim.start();
                }
                break;
            case 3:
                // Steps 3 to 6 map to row indices 0 to 3 in order.
                this.host.animateRow(0);
                break;
            case 4:
                this.host.animateRow(1);
                break;
            case 5:
                this.host.animateRow(2);
                break;
            case 6:
                this.host.animateRow(3);
                break;
            case 2:
                if (this.host.percentText != null) {
                    // Get target values
                    int target = this.host.batteryPercent;
                    // A negative percent is clamped, so for example -1 gives an animation from 0
                    // to 0.
                    if (target < 0) target = 0;
                    // The color is computed once, before the animation, and is shared by the
                    // per-frame listener and the end listener.
                    int color = this.host.levelColor(this.host.powerLevel);

                    // Count the percent up from 0
                    ValueAnimator pct = ValueAnimator.ofInt(0, target);
                    pct.setDuration(400L);
                    pct.setInterpolator(new DecelerateInterpolator(1.5f));
                    pct.addUpdateListener(new ValueUpdateListener(this.host, color, 1));
                    // On end this listener redraws the final percent with the same color and fades
                    // the state text back in.
                    pct.addListener(new ShowAnimationListener(this.host, target, color));

                    // Prepare states for entrance animation (hide it for now)
                    if (this.host.stateText != null) {
                        // Hidden here so the end listener can fade it in after the count finishes.
                        this.host.stateText.setAlpha(0f);
                    }

                    // Launch the animation
                    pct.start();
                }
                break;
            case 10:
                this.host.dismiss();
                break;

            case 8:
                // Phase 1 is the only phase from which step 9 will switch to ambient.
                this.host.phase = 1;
                // The null check on activeAnimator keeps a second run of this step from starting a
                // second pulse.
                if (this.host.backgroundView != null && this.host.activeAnimator == null) {
                    if (!SharedState.getInstance(host.getContext()).active) {
                        // The background alpha goes from 1.0 to 0.3 in 1100 ms and reverses
                        // forever, so one full pulse takes 2200 ms.
                        this.host.activeAnimator = ValueAnimator.ofFloat(1.0f, 0.3f);
                        this.host.activeAnimator.setDuration(1100L);
                        this.host.activeAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        this.host.activeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        this.host.activeAnimator.addUpdateListener(new AnimationUpdateListener(this.host, 0));
                        this.host.activeAnimator.start();
                    }
                }

                // The auto-dismiss is scheduled even when no pulse was started.
                this.host.scheduleAutoDismiss();
                break;
            case 9:
                // Running step 9 again does nothing, because the first run sets phase to 2.
                if (this.host.phase != 1) break;
                this.host.phase = 2;
                AccelerateInterpolator gravity = new AccelerateInterpolator(0.7f);
                // Null entries are allowed here and are skipped in the loop below.
                View[] elements = new View[]{
                        this.host.cardView,
                        this.host.telemetryPanelTop,
                        this.host.telemetryPanel,
                        this.host.timePanelTop,
                        this.host.timePanel,
                        this.host.hintText,
                };
                for (View v2 : elements) {
                    if (v2 == null) continue;
                    v2.animate()
                            .alpha(0.25f)
                            .setDuration(800L)
                            .setInterpolator(gravity)
                            .start();
                }
                // The brackets fade further than the other elements, to 0.15 instead of 0.25.
                if (this.host.bracketsView != null) {
                    this.host.bracketsView.animate()
                            .alpha(0.15f)
                            .setDuration(800L)
                            .setInterpolator(gravity)
                            .start();
                }
                if (this.host.pulseRings != null) {
                    this.host.pulseRings.setAmbientMode(true);
                }
                break;
            default:
                // The callback may be unset, in which case this step does nothing.
                Runnable cb = this.host.dismissCallback;
                if (cb != null) {
                    cb.run();
                }
                break;
        }
    }
}
