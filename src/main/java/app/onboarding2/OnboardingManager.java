/*
 * Runs a short onboarding shown in an overlay. The constructor builds the steps, based on whether
 * the app is already the default launcher and on the API level. showStep draws one step into the
 * HostActivity overlay, and advance takes each step through two phases before moving to the next
 * step or finishing. Every transition sets busy, cancels pending callbacks and posts resumeTask on
 * the main handler; resumeTask clears busy and, if autoAdvance is set, posts advanceTask.
 * Finishing records completion in opus_prefs, then either removes the overlay at once and runs the
 * step's onFinish, or fades the overlay out.
 */
package app.onboarding2;

import app.launcher.ui2.DeferredRunnable;
import app.launcher.util2.LauncherUtils;
import app.launcher2.LauncherRoleHelper;
import app.widget.crash.Analytics;

import androidx.datastore.preferences.protobuf.T_2;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class OnboardingManager implements LayoutSpec {

    public final ArrayList steps;
    /**
     * The handler uses the main looper, so the posted advance, resume and retry callbacks all run
     * on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * advanceTask is posted after autoAdvanceDelay to advance without user input; resumeTask
     * clears busy once a transition has settled.
     */
    public final OnboardingTask advanceTask = new OnboardingTask(this, 0);
    public final OnboardingTask resumeTask = new OnboardingTask(this, 1);
    public final FrameLayout container;
    public final Context context;
    public final OnboardingHost host;
    public final int mode;

    /**
     * Stays at -1 until showStep runs, and advance does nothing while it is negative.
     */
    public int currentIndex = -1;
    /**
     * 1 means the step was just shown and 2 means advance has entered it; the next advance from
     * phase 2 leaves the step.
     */
    public int phase = 1;
    /**
     * True while a transition settles; advance is a no-op until resumeTask clears it.
     */
    public boolean busy = false;
    public boolean finished = false;
    public boolean autoAdvance = false;
    /**
     * How long to wait before advanceTask fires when autoAdvance is set. showStep copies it from
     * the step, and entering phase 2 resets it to 5000 ms.
     */
    public long autoAdvanceDelay = 5000;
    /**
     * When set, resumeTask calls skip instead of scheduling an auto advance.
     */
    public boolean pendingAdvance = false;
    public HostActivity overlay;

    public OnboardingManager(OnboardingHost host) {
        this.host = host;
        this.mode = 2;
        this.container = host.getOverlayView();
        this.context = container.getContext();
        ArrayList steps = new ArrayList<>();
        // Already the default launcher: one final INFO step. It has no onFinish, so finishing
        // fades the overlay out.
        if (LauncherRoleHelper.isDefaultLauncher(context)) {
            HorizontalLayoutManager builder = new HorizontalLayoutManager();
            builder.kind = StepKind.INFO;
            builder.title = context.getString(2131952487);
            builder.body = context.getString(2131952486);
            builder.skippable = true;
            builder.autoAdvanceDelay = 2500;
            builder.finalStep = true;
            steps.add(new OnboardingStep(builder));
        } else {
            // Otherwise a HIGHLIGHT step spotlights the host's bounds. The final step gets an
            // onFinish of HostActionTask kind 1, which calls host.dismiss.
            HorizontalLayoutManager builder = new HorizontalLayoutManager();
            builder.kind = StepKind.HIGHLIGHT;
            builder.title = context.getString(2131952493);
            builder.body = context.getString(2131952492);
            builder.skippable = true;
            builder.spotlightAlpha = 0.68f;
            builder.autoAdvance = false;
            builder.spotlight = new SpotlightTarget(host);
            builder.hintBias = 0.74f;
            // From API 29 a separate final INFO step follows the highlight; below 29 the highlight
            // step is itself the final step.
            if (Build.VERSION.SDK_INT >= 29) {
                steps.add(new OnboardingStep(builder));
                HorizontalLayoutManager handoff = new HorizontalLayoutManager();
                handoff.kind = StepKind.INFO;
                handoff.title = context.getString(2131952497);
                handoff.body = context.getString(2131952496);
                handoff.skippable = true;
                handoff.autoAdvanceDelay = 3000;
                handoff.onFinish = new HostActionTask(host, 1);
                handoff.finalStep = true;
                steps.add(new OnboardingStep(handoff));
            } else {
                builder.onFinish = new HostActionTask(host, 1);
                builder.finalStep = true;
                steps.add(new OnboardingStep(builder));
            }
        }
        this.steps = steps;
    }

    /**
     * A non-null spotlights list takes precedence over the single spotlight. Null targets and null
     * or empty rects are skipped, so the result may be empty but is never null.
     */
    public static ArrayList collectSpotlightRects(OnboardingStep step) {
        ArrayList rects = new ArrayList();
        if (step.spotlights != null) {
            for (SpotlightTarget t : (List<SpotlightTarget>) step.spotlights) {
                if (t == null) continue;
                Rect r = t.getSpotlightRect();
                if (r != null && !r.isEmpty()) rects.add(r);
            }
        } else if (step.spotlight != null) {
            Rect r = step.spotlight.getSpotlightRect();
            if (r != null && !r.isEmpty()) rects.add(r);
        }
        return rects;
    }

    /**
     * Catches any Throwable from host or step callbacks and logs it, so a failing callback does
     * not abort the rest of the transition. A null action does nothing.
     */
    public static void runSafely(Runnable action) {
        if (action == null) return;
        try {
            action.run();
        } catch (Throwable t) {
            Log.w("OnboardingManager", "onboarding host action threw", t);
        }
    }

    /**
     * commit writes synchronously, so the flag is stored before the caller goes on to change the
     * overlay.
     */
    public static void setPendingSettings(Context ctx, boolean val) {
        ctx.getApplicationContext()
                .getSharedPreferences("opus_prefs", 0)
                .edit()
                .putBoolean("opus_onboarding_pending_settings", val)
                .commit();
    }

    public final void advance() {
        // Ignored while a transition is settling, after finishing, or before the first showStep.
        if (busy || finished || currentIndex < 0) return;
        ArrayList steps = this.steps;
        OnboardingStep current = (OnboardingStep) steps.get(currentIndex);

        if (phase == 1) {
            // In phase 1, a final step finishes the flow at once and never enters phase 2.
            if (current.finalStep) {
                if (finished) return;
                finished = true;
                busy = true;
                cancelPendingCallbacks();
                context.getApplicationContext()
                        .getSharedPreferences("opus_prefs", 0)
                        .edit()
                        .putBoolean("opus_onboarding_completed", true)
                        .commit();
                setPendingSettings(context, false);
                Analytics.logEvent(null, "onboarding_complete");
                // If there is an onFinish, the overlay is removed without animation before the
                // host callback runs. Otherwise the overlay fades out and detaches itself when the
                // fade ends.
                if (current.onFinish != null) {
                    Analytics.logEventWithParam("default_launch_picker", "source", "onboarding");
                    removeOverlay();
                    runSafely(current.onFinish);
                } else {
                    dismissOverlay();
                }
                return;
            }

            // upcoming is the same current step. Phase 2 moves its body text into titleView and
            // dims the body and hint views.
            OnboardingStep upcoming = (OnboardingStep) steps.get(currentIndex);
            phase = 2;
            busy = true;
            cancelPendingCallbacks();
            runSafely(upcoming.onEnter);

            overlay.bringToFront();
            HostActivity ov = overlay;
            ov.titleView.setText(upcoming.body);
            ov.titleView.setAlpha(0f);
            T_2.u(ov.titleView.animate().alpha(1f).setDuration(250));
            ov.bodyView.animate().alpha(0.35f).setDuration(250).start();
            ov.hintView.animate().alpha(0.45f).setDuration(250).start();

            if (upcoming.noSpotlight) {
                overlay.setSpotlightTargets(null);
            }
            overlay.setSpotlightAlpha(
                    upcoming.noSpotlight ? 0.15f : upcoming.spotlightAlpha);

            // Input stays locked for at least 300 ms: minDelay 800 gives 800 ms, and minDelay 0
            // gives 300 ms. After that, resumeTask schedules advance in 5000 ms, because
            // autoAdvance is forced on here.
            long delay = Math.max(300, upcoming.minDelay);
            cancelPendingCallbacks();
            autoAdvance = true;
            autoAdvanceDelay = 5000;
            handler.postDelayed(resumeTask, delay);

        } else {
            OnboardingStep s = (OnboardingStep) steps.get(currentIndex);
            busy = true;
            cancelPendingCallbacks();
            runSafely(s.onExit);

            // Leaving the last step: mode 1 hands off to the host with pending-settings set and
            // completion not recorded. Any other mode records completion and fades the overlay
            // out.
            if (currentIndex >= steps.size() - 1) {
                if (mode == 1) {
                    if (finished) return;
                    finished = true;
                    cancelPendingCallbacks();
                    Analytics.logEvent(null, "onboarding_handoff");
                    setPendingSettings(context, true);
                    removeOverlay();
                    runSafely(new HostActionTask(host, 0));
                } else {
                    if (finished) return;
                    finished = true;
                    cancelPendingCallbacks();
                    context.getApplicationContext()
                            .getSharedPreferences("opus_prefs", 0)
                            .edit()
                            .putBoolean("opus_onboarding_completed", true)
                            .commit();
                    setPendingSettings(context, false);
                    dismissOverlay();
                }
            } else {
                // Otherwise the next step starts again at phase 1.
                showStep(currentIndex + 1);
            }
        }
    }

    /**
     * Removing both callbacks before each post keeps at most one of each in the queue.
     */
    public final void cancelPendingCallbacks() {
        handler.removeCallbacks(resumeTask);
        handler.removeCallbacks(advanceTask);
    }

    public final void skip() {
        Analytics.logEventWithParam("onboarding_skip", "state", mode == 2 ? "settings" : "home");
        // onExit runs only in phase 2, pairing with the onEnter that advance ran when entering
        // that phase.
        if (phase == 2 && currentIndex >= 0 && currentIndex < steps.size()) {
            runSafely(((OnboardingStep) steps.get(currentIndex)).onExit);
        }
        // Completion is recorded only once even if skip is called again, but the icon picker below
        // still runs on every call in mode 1.
        if (!finished) {
            finished = true;
            cancelPendingCallbacks();
            context.getApplicationContext()
                    .getSharedPreferences("opus_prefs", 0)
                    .edit()
                    .putBoolean("opus_onboarding_completed", true)
                    .commit();
            setPendingSettings(context, false);
            dismissOverlay();
        }
        if (mode == 1 && context instanceof Activity) {
            LauncherUtils.maybeShowIconPicker((Activity) context);
        }
    }

    public final void showStep(int index) {
        // Ignored when there is no overlay or the index is out of range.
        if (overlay == null || index < 0 || index >= steps.size()) return;
        OnboardingStep s = (OnboardingStep) steps.get(index);
        currentIndex = index;
        phase = 1;
        busy = true;
        cancelPendingCallbacks();

        boolean isHorizontal = mode == 1;
        HostActivity ov = overlay;
        // Mode 1 shows the position, so index 0 gives "01 / 06"; other modes always show "06 /
        // 06".
        ov.counterView.setText(String.format(Locale.US,
                "%02d / %02d",
                isHorizontal ? index + 1 : 6,
                6));

        HostActivity ov2 = overlay;
        // bodyView gets the step title. titleView shows the body only on a final step; otherwise
        // it is cleared until phase 2 fills it.
        String spotlightTip = s.title;
        String titleOverride = s.finalStep ? s.body : null;

        // The hint is the step kind's enum name, and it is hidden for INFO and HIGHLIGHT.
        ov2.hintView.setHint(s.kind.name());
        boolean hideHint = s.kind == StepKind.INFO
                || s.kind == StepKind.HIGHLIGHT;
        ov2.hintView.setVisibility(hideHint ? View.GONE : View.VISIBLE);
        // Running animations are cancelled first, so a fade left over from phase 2 cannot
        // overwrite these alphas.
        ov2.hintView.animate().cancel();
        ov2.hintView.setAlpha(1f);
        ov2.bodyView.animate().cancel();
        ov2.bodyView.setText(spotlightTip);
        ov2.bodyView.setAlpha(1f);
        ov2.titleView.animate().cancel();

        if (titleOverride != null) {
            ov2.titleView.setText(titleOverride);
            ov2.titleView.setAlpha(1f);
        } else {
            ov2.titleView.setText("");
            ov2.titleView.setAlpha(0f);
        }

        overlay.setHintVerticalBias(s.hintBias);

        ArrayList targets = collectSpotlightRects(s);
        overlay.setSpotlightTargets(targets);
        // targets may not be laid out yet; retry shortly
        if (targets.isEmpty()
                && (s.spotlights != null || s.spotlight != null)) {
            int guard = currentIndex;
            handler.postDelayed(
                    new DeferredRunnable(this, guard, s, 0, 2), 50);
        }

        overlay.setSpotlightAlpha(s.spotlightAlpha);
        // The step's auto-advance settings take effect when resumeTask runs 300 ms later.
        boolean willAutoAdv = s.autoAdvance;
        long advDelay = s.autoAdvanceDelay;
        cancelPendingCallbacks();
        autoAdvance = willAutoAdv;
        autoAdvanceDelay = advDelay;
        handler.postDelayed(resumeTask, 300);
    }

    /**
     * Detaches the overlay immediately, with no fade, for when a host callback takes over straight
     * after.
     */
    public final void removeOverlay() {
        if (overlay == null) return;
        ViewParent parent = overlay.getParent();
        ViewGroup vg = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (vg != null) vg.removeView(overlay);
        overlay = null;
    }

    /**
     * Fades out over 250 ms. The overlay field stays set until OnboardingTask kind 3 detaches it
     * at the end of the fade.
     */
    public final void dismissOverlay() {
        HostActivity ov = overlay;
        if (ov == null) return;
        OnboardingTask removeTask = new OnboardingTask(this, 3);
        // Any animator the overlay is running is cancelled first, so it cannot fight the fade.
        Animator running = ov.activeAnimator;
        if (running != null) {
            running.cancel();
            ov.activeAnimator = null;
        }
        ov.animate().cancel();
        ov.animate()
                .alpha(0f)
                .setDuration(250)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(removeTask)
                .start();
    }
}
