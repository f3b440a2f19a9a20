package app.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.onboarding.MainActivityTask;
import app.pin.ui.DispatchRunnable;
import app.wallpaper.ImageHelper;

import imaging.ImageTools;

import itemtouch.SettleListener;

import anim.TextAnimListener;

import app.gesture.Resolver;

import java.util.ArrayList;

/**
 * Launch/return fade animations over a set of target views.
 * The cancelled flag is set on every new call and checked in the completion
 * callback, so a stale end can never clear a newer animation.
 */
public final class TransitionAnimator {
    public ArrayList targets;
    public AnimatorSet animatorSet;
    public boolean cancelled;

    public TransitionAnimator(int kind) {
        // Both kinds start with an empty target list.
        targets = new ArrayList();
    }

    /** Drop the animator and release the current targets. */
    public void reset() {
        animatorSet = null;
        releaseTargets();
    }

    /** True if {@code child} is {@code ancestor} or lies inside it. */
    public static boolean isDescendantOf(View ancestor, View child) {
        // The loop climbs View parents and stops at the first non-View parent.
        for (View v = child; v != null; v = (v.getParent() instanceof View) ? (View) v.getParent() : null) {
            if (v == ancestor) return true;
            if (!(v.getParent() instanceof View)) break;
        }
        return false;
    }

    /** Cancel the in-flight animation and release the targets. */
    public void cancel() {
        // cancelled is set and animatorSet cleared before s.cancel(), because cancel fires the end
        // listener and runIfIdle must see the flag.
        cancelled = true;
        if (animatorSet != null) {
            Animator s = animatorSet;
            animatorSet = null;
            s.cancel();
        }
        Resolver.releaseViews(targets);
    }

    /**
     * Dims the target views (or plays the boot animation) for a launch; onEnd runs
     * when the animation is done, or right away when there is none.
     */
    public void animateIn(Context context, int launcherSource, View launchingView,
                          ArrayList views, final Runnable onEnd) {
        // This follows the same order as cancel(), so the old animation's end callback is ignored.
        cancelled = true;
        if (animatorSet != null) {
            Animator s = animatorSet;
            animatorSet = null;
            s.cancel();
        }
        releaseTargets();
        int level = AnimSettings.getInstance(context).getLaunchType(launcherSource);
        // Fall back to the plain fade (level 2) when animations can't run.
        if (level == 3 && !AnimSettings.canAnimate(context)) level = 2;
        // Level 1: no animation.
        if (level == 1) {
            // onEnd runs synchronously, and cancelled stays true for any late callback.
            onEnd.run();
            return;
        }
        // cancelled is cleared only once an animation will run, so this call's own end callback
        // can pass runIfIdle.
        cancelled = false;
        targets = views;
        // Every completion path funnels through idle, so the stale-end check applies to all of
        // them.
        final MultiListener idle = new MultiListener(this, 0, onEnd);
        final CallbackRunner guard = new CallbackRunner(idle, 0);
        if (level == 3) {
            // Level 3: boot animation.
            ArrayList at = new ArrayList(views.size());
            for (Object o : views) {
                View lv = (View) o;
                if (lv != null) at.add(new AnimTarget(lv, 1, 0f));
            }
            // On the boot path completion goes through guard, and no fade is built.
            animatorSet = ImageHelper.createShutdownAnimator(launchingView, at, guard);
            return;
        }
        final CallbackRunner done = new CallbackRunner(idle, 1);
        // If the launching view is detached, onEnd runs at once with no animation.
        if (!launchingView.isAttachedToWindow()) { done.execute(); animatorSet = null; return; }
        Animator hide = android.support.v4.media.session.b_2.g(launchingView);

        ArrayList fadeIns = new ArrayList(views.size());
        for (Object o : views) {
            View v = (View) o;
            // Null and detached views are skipped, so they keep their alpha.
            if (v == null || !v.isAttachedToWindow()) continue;
            // Fade from the current alpha down to 0.25.
            ObjectAnimator fadeIn =
                    ObjectAnimator.ofFloat(v, View.ALPHA, v.getAlpha(), 0.25f);
            fadeIn.setDuration(200);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIns.add(fadeIn);
        }
        AnimatorSet set = new AnimatorSet();
        ArrayList all = new ArrayList();
        if (hide != null) all.add(hide);
        all.addAll(fadeIns);
        // With nothing to animate, onEnd runs at once.
        if (all.isEmpty()) { done.execute(); animatorSet = null; return; }
        set.playTogether(all);
        set.addListener(new SettleListener(1, done));
        set.start();
        animatorSet = set;
    }

    /** Fade the targets in from 0 over 150ms, then run onDone. */
    public void animateOut(Context context, int launcherSource, ArrayList views,
                           final MainActivityTask onDone) {
        // cancel() sets cancelled and releases the previous targets before the new mode is read.
        cancel();
        TransitionLevel mode = AnimSettings.getInstance(context).getReturnMode(launcherSource);
        // BOOT degrades to QUICK when animations can't run.
        if (mode == TransitionLevel.BOOT && !AnimSettings.canAnimate(context)) mode = TransitionLevel.QUICK;
        cancelled = false;
        targets = views;
        if (mode == TransitionLevel.OFF) {
            // With OFF, the views are released and onDone runs synchronously, with no alpha
            // change.
            Resolver.releaseViews(views);
            onDone.run();
            return;
        }
        // QUICK and BOOT both play the plain fade here.
        final DispatchRunnable done = new DispatchRunnable(this,10,onDone);
        // Targets start transparent and untranslated.
        for (Object o : views) {
            View t = (View) o;
            if (t == null) continue;
            // Each view is reset first so it matches the state the fade starts from, with no
            // offset left over from earlier animations.
            t.setAlpha(0f);
            t.setTranslationX(0f);
            t.setTranslationY(0f);
        }
        ArrayList fadeOuts = new ArrayList(views.size());
        for (Object o : views) {
            View v = (View) o;
            if (v == null) continue;
            ObjectAnimator fadeOut =
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
            fadeOut.setDuration(150);
            fadeOut.setInterpolator(new DecelerateInterpolator());
            fadeOuts.add(fadeOut);
        }
        // When every view is null, onDone runs at once after release.
        if (fadeOuts.isEmpty()) { Resolver.releaseViews(views); done.run(); animatorSet = null; return; }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(fadeOuts);
        set.addListener(new TextAnimListener(views, 2, done));
        set.start();
        animatorSet = set;
    }

    /** Release the current targets. */
    public void releaseTargets() {
        ImageTools.releaseAll(targets);
    }
}
