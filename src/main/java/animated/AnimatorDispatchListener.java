/*
 * Routes Animator lifecycle callbacks to one of twenty fixed behaviors, types 0 to 19, so one
 * listener class serves many unrelated animations. Each callback switches on type, casts target to
 * the class that type expects and acts on it. Types with nothing to do for a callback fall through
 * to AnimatorListenerAdapter, whose methods are empty. Pairing a type with a target of another
 * class throws ClassCastException at the first callback that casts. Animator.cancel() reports
 * onAnimationCancel and then onAnimationEnd, so the end branch of a type also runs for cancelled
 * animations.
 */
package animated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import app.agenda.AnimHolder;
import anim.AnimHost;
import app.calendar.FlipAnimatorListener;
import controller.ControllerTask;
import app.anim.TrailView;
import slide.SlideHolder;
import app.anim2.ToggleBounceListener;

import zennotec.launcher.opus.ui.glance.GlancePulseView;
import zennotec.launcher.opus.ui.home.HomeEdgeMenuView;
import zennotec.launcher.opus.view.ImmersiveToggleView;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.lang.ref.Reference;
import java.util.ArrayList;

public final class AnimatorDispatchListener extends AnimatorListenerAdapter {

    /**
     * Selects the branch in every callback; values outside 0 to 19 only reach the empty default.
     */
    public final int type;

    /**
     * The object the chosen branch acts on. Its required class depends on type, for example
     * GridPulseView for 0, TrailView for 11 and 12, or any View for 14.
     */
    public final Object target;

    public AnimatorDispatchListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only types 5, 7 and 11 to 14 react to cancellation; the rest defer to the empty adapter
        // method.
        switch (type) {
            case 0:
                super.onAnimationCancel(animator);
                return;
            case 1:
                super.onAnimationCancel(animator);
                return;
            case 2:
                super.onAnimationCancel(animator);
                return;
            case 3:
                super.onAnimationCancel(animator);
                return;
            case 4:
                super.onAnimationCancel(animator);
                return;
            case 5:
                // Cancel puts the pulse back to its resting scale of 1 and redraws, the same reset
                // the end branch performs.
                GlancePulseView view = (GlancePulseView) target;
                view.pulseScale = 1f;
                view.invalidate();
                return;
            case 6:
                super.onAnimationCancel(animator);
                return;
            case 7:
                AnimHost host = (AnimHost) target;
                // Type 7 forwards start (with the animator), cancel and end to the AnimHost, so
                // the host sees every phase.
                host.onCancel();
                return;
            case 8:
                super.onAnimationCancel(animator);
                return;
            case 9:
                super.onAnimationCancel(animator);
                return;
            case 10:
                super.onAnimationCancel(animator);
                return;
            case 11:
                // A view that is already removed has a null parent, which fails the instanceof
                // test, so the second removal that follows cancel and then end is skipped instead
                // of failing.
                View mView = (TrailView) target;
                if (mView.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) mView.getParent();
                    parent.removeView(mView);
                }
                return;
            case 12:
                View mView2 = (TrailView) target;
                if (mView2.getParent() instanceof ViewGroup) {
                    ViewGroup parent2 = (ViewGroup) mView2.getParent();
                    parent2.removeView(mView2);
                }
                return;
            case 13:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                // Its running animator and fling flag are private; the layout clears them itself.
                actionBarOverlayLayout.requestLayout();
                return;
            case 14:
                // Same detachment as types 11 and 12, but type 14 accepts any View, not only
                // TrailView.
                View mView5 = (View) target;
                if (mView5.getParent() instanceof ViewGroup) {
                    ViewGroup parent5 = (ViewGroup) mView5.getParent();
                    parent5.removeView(mView5);
                }
                return;
            case 15:
                super.onAnimationCancel(animator);
                return;
            case 16:
                super.onAnimationCancel(animator);
                return;
            case 17:
                super.onAnimationCancel(animator);
                return;
            case 18:
                super.onAnimationCancel(animator);
                return;
            case 19:
                super.onAnimationCancel(animator);
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (type) {
            case 0:
                // Skips everything once the view is released, because releaseResources clears
                // attached before cancelling. Otherwise a NaN phase makes onDraw use the flat 0.04
                // intensity, and restartTask is posted 900 ms later, so each 5000 ms sweep is
                // followed by a rest on the plain grid.
                GridPulseView gridPulseView = (GridPulseView) target;
                if (!gridPulseView.attached) {
                    return;
                }
                gridPulseView.phase = Float.NaN;
                gridPulseView.invalidate();
                gridPulseView.handler.postDelayed(gridPulseView.restartTask, 900L);
                return;
            case 1:
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = ((HideBottomViewOnScrollBehavior) target);
                // The behavior keeps its running animator privately and drops it itself.
                hideBottomViewOnScrollBehavior.getClass();
                return;
            case 2:
                O1.p_2 host = (O1.p_2) target;
                // Calls o() once, then detaches this listener so later runs of the same animator
                // do not call it again.
                host.o();
                animator.removeListener(this);
                return;
            case 3:
                P1.e_2 owner = (P1.e_2) target;
                // Copies owner.A first so callbacks that add to or remove from A during dispatch
                // cannot disturb the loop. Each element gets a(owner) here at end and b(owner) at
                // start.
                ArrayList arrayList = new ArrayList(owner.A);
                for (int i = 0; i < arrayList.size(); i++) {
                    ((h5.c_2) arrayList.get(i)).a(owner);
                }
                return;
            case 4:
                BottomSheetBehavior behavior = (BottomSheetBehavior) target;
                // Settles the sheet hidden; the behavior lays its view out again itself.
                behavior.setState(5);
                return;
            case 5:
                GlancePulseView view = (GlancePulseView) target;
                view.pulseScale = 1f;
                view.invalidate();
                return;
            case 6:
                HomeEdgeMenuView homeEdgeMenuView = (HomeEdgeMenuView) target;
                // Only a fully closed menu, openFraction at or below 0, is hidden; an animation
                // that ends open leaves visibility alone. INVISIBLE keeps the view's layout space.
                if (homeEdgeMenuView.openFraction <= 0f) {
                    homeEdgeMenuView.setVisibility(android.view.View.INVISIBLE);
                    return;
                }
                return;
            case 7:
                AnimHost host2 = (AnimHost) target;
                host2.onEnd();
                return;
            case 8:
                AnimHolder animHolder = (AnimHolder) target;
                // Clears the holder's reference only while it still points at this animator, so a
                // newer animator stored after this one started is not dropped.
                if ((ValueAnimator) animHolder.animator == animator) {
                    animHolder.animator = null;
                    return;
                }
                return;
            case 9:
                SlideHolder holder = (SlideHolder) target;
                View view2 = holder.view;
                // Resets both the view translation and the holder offset to zero, so the slide
                // ends at rest whether it finished or was cancelled.
                view2.setTranslationY(0f);
                holder.setOffset(0f);
                return;
            case 10:
                super.onAnimationEnd(animator);
                return;
            case 11:
                View mView = (TrailView) target;
                if (mView.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) mView.getParent();
                    parent.removeView(mView);
                }
                return;
            case 12:
                View mView2 = (TrailView) target;
                if (mView2.getParent() instanceof ViewGroup) {
                    ViewGroup parent2 = (ViewGroup) mView2.getParent();
                    parent2.removeView(mView2);
                }
                return;
            case 13:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                // Its running animator and fling flag are private; the layout clears them itself.
                actionBarOverlayLayout.requestLayout();
                return;
            case 14:
                View mView5 = (View) target;
                if (mView5.getParent() instanceof ViewGroup) {
                    ViewGroup parent5 = (ViewGroup) mView5.getParent();
                    parent5.removeView(mView5);
                }
                return;
            case 15:
                ToggleBounceListener toggleBounceListener = (ToggleBounceListener) target;
                // Settles the toggle at endValue with full ring alpha and dot scale, and clears
                // immersive and transitioning before startSpin runs and the pending task is
                // scheduled.
                float f = toggleBounceListener.endValue;
                ImmersiveToggleView view3 = toggleBounceListener.view;
                view3.ringRadius = f;
                view3.ringAlpha = 1f;
                view3.dotScale = 1f;
                view3.immersive = false;
                view3.transitioning = false;
                view3.startSpin();
                toggleBounceListener.view.schedulePendingTask();
                return;
            case 16:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                // Settles the sheet hidden; the behavior lays its view out again itself.
                sideSheetBehavior.setState(5);
                return;
            case 17:
                ControllerTask controllerTask = (ControllerTask) target;
                // prepare() is called before the task's own animator starts, chaining that
                // animation onto the end of this one.
                controllerTask.prepare();
                controllerTask.animator.start();
                return;
            case 18:
                ExpandableTransformationBehavior expandableTransformationBehavior = (ExpandableTransformationBehavior) target;
                // The behavior keeps its current animation privately and clears it itself.
                expandableTransformationBehavior.getClass();
                return;
            case 19:
                FlipAnimatorListener flipAnimatorListener = (FlipAnimatorListener) target;
                // Hands the front image to the back view and resets both rotations, so the flip
                // ends with back shown unrotated and front hidden. endAction runs only when it is
                // set.
                flipAnimatorListener.back.setImageDrawable(flipAnimatorListener.front.getDrawable());
                flipAnimatorListener.back.setRotationY(0f);
                flipAnimatorListener.back.setVisibility(View.VISIBLE);
                flipAnimatorListener.front.setVisibility(View.INVISIBLE);
                flipAnimatorListener.front.setRotationY(0f);
                Runnable endAction = flipAnimatorListener.endAction;
                if (endAction != null) {
                    endAction.run();
                    return;
                }
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        switch (type) {
            case 10:
                super.onAnimationRepeat(animator);
                // Advances B to the next entry of A.c, wrapping to 0: with 3 entries, B = 2
                // becomes 0. A.c must be non-empty, because a zero length makes the modulo throw
                // ArithmeticException. C is set true on every repeat.
                h5.r_2 cycleState = (h5.r_2) target;
                cycleState.B = (cycleState.B + 1)
                        % cycleState.A.c.length;
                cycleState.C = true;
                return;
            default:
                super.onAnimationRepeat(animator);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Only types 3 and 7 act when an animation starts.
        switch (type) {
            case 0:
                super.onAnimationStart(animator);
                return;
            case 1:
                super.onAnimationStart(animator);
                return;
            case 2:
                super.onAnimationStart(animator);
                return;
            case 3:
                P1.e_2 owner = (P1.e_2) target;
                ArrayList arrayList = new ArrayList(owner.A);
                for (int i = 0; i < arrayList.size(); i++) {
                    ((h5.c_2) arrayList.get(i)).b(owner);
                }
                return;
            case 4:
                super.onAnimationStart(animator);
                return;
            case 5:
                super.onAnimationStart(animator);
                return;
            case 6:
                super.onAnimationStart(animator);
                return;
            case 7:
                AnimHost host = (AnimHost) target;
                host.onStart(animator);
                return;
            case 8:
                super.onAnimationStart(animator);
                return;
            case 9:
                super.onAnimationStart(animator);
                return;
            case 10:
                super.onAnimationStart(animator);
                return;
            case 11:
                super.onAnimationStart(animator);
                return;
            case 12:
                super.onAnimationStart(animator);
                return;
            case 13:
                super.onAnimationStart(animator);
                return;
            case 14:
                super.onAnimationStart(animator);
                return;
            case 15:
                super.onAnimationStart(animator);
                return;
            case 16:
                super.onAnimationStart(animator);
                return;
            case 17:
                super.onAnimationStart(animator);
                return;
            case 18:
                super.onAnimationStart(animator);
                return;
            case 19:
                super.onAnimationStart(animator);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
