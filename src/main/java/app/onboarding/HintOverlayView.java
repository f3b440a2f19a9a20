/*
 * Places a snapshot of a target view over it inside this frame, hides the real view, and bounces
 * the snapshot up and down forever as a hint. showHint builds the snapshot and animator. The
 * static clearHints cancels every such overlay in the main container and undoes what showHint did.
 * While a hint is shown, the overlay registers itself with MainActivity as dock overlay owner.
 */
package app.onboarding;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

/**
 * Overlay that hides a target view and shows a bouncing snapshot of it in its place.
 */
public final class HintOverlayView extends FrameLayout {

    public HintOverlayView(Context context) {
        super(context);
    }

    public static final int STATE_IDLE = 0;
    public boolean ready;
    /**
     * Counts showHint calls made while the target still had no size, capping the layout retries.
     */
    public int attempts;
    public ObjectAnimator animator;
    public View targetView;
    public ImageView overlayImage;
    public TipRunnable pendingStep;

    public final void setDockOverlayOwner2(boolean enabled) {
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).setDockOverlayOwner(enabled ? this : null);
        }
    }

    /**
     * Walks children from last to first so removing one does not shift the indices still to be
     * visited.
     */
    public static void clearHints(Activity activity) {
        FrameLayout parent = activity.findViewById(R.id.main_container);
        if (parent == null) return;
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child instanceof HintOverlayView) {
                HintOverlayView overlay = (HintOverlayView) child;
                if (overlay.animator != null) {
                    overlay.animator.cancel();
                    overlay.animator = null;
                }
                if (overlay.targetView != null) {
                    // Ownership is released and the target's alpha restored here, because showHint
                    // set it to 0 and the real view would otherwise stay invisible.
                    overlay.setDockOverlayOwner2(false);
                    overlay.targetView.setAlpha(1f);
                    overlay.targetView = null;
                }
                if (overlay.overlayImage != null) {
                    // Detaching the bitmap drops the overlay's reference to the snapshot.
                    overlay.overlayImage.setImageBitmap(null);
                    overlay.overlayImage = null;
                }
                parent.removeView(child);
            }
        }
    }

    public final void showHint(View target) {
        // A detached overlay gets no retry: it returns before the attempt counter is touched.
        if (!isAttachedToWindow()) return;

        int width = target.getWidth();
        int height = target.getHeight();
        if (width <= 0 || height <= 0) {
            // Target not laid out yet: retry a limited number of times
            if (++attempts < 30) {
                postDelayed(new ViewRunnable(this, target, 1), 50);
            }
            return;
        }

        Bitmap persistent;
        try {
            persistent = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(persistent);
            target.draw(canvas);
        } catch (Throwable throwable) {
            // If the snapshot cannot be made, the target keeps its alpha and no overlay is added.
            return;
        }

        int[] anchor = new int[2];
        int[] anchor0 = new int[2];
        target.getLocationInWindow(anchor);
        this.getLocationInWindow(anchor0);
        // The offset between the two window positions becomes the snapshot's margins. A target at
        // (120, 800) under an overlay at (0, 60) gets margins 120 and 740, covering the target
        // exactly.
        int displacementX = anchor[0] - anchor0[0];
        int displacementY = anchor[1] - anchor0[1];

        ImageView o = new ImageView(getContext());
        o.setImageBitmap(persistent);
        o.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = displacementX;
        params.topMargin = displacementY;
        o.setLayoutParams(params);
        addView(o);

        // The real view is hidden only after the snapshot is in place, so the target does not
        // flicker out of view.
        target.setAlpha(0f);
        setDockOverlayOwner2(true);
        targetView = target;
        overlayImage = o;

        // With the 1400 ms cycle, the snapshot rises 36 dp by 252 ms, holds until 420 ms and drops
        // back by 700 ms. It then hops 12 dp, peaking at 868 ms, lands at 1008 ms and rests until
        // the cycle repeats. Negative translation moves it upward.
        float r = dpToPx(36.0f);
        float r0 = dpToPx(12.0f);
        Keyframe start = Keyframe.ofFloat(0f, 0f);
        Keyframe rise = Keyframe.ofFloat(0.18f, -r);
        Keyframe hold = Keyframe.ofFloat(0.30f, -r);
        Keyframe drop = Keyframe.ofFloat(0.50f, 0f);
        Keyframe bounce = Keyframe.ofFloat(0.62f, -r0);
        Keyframe settle = Keyframe.ofFloat(0.72f, 0f);
        Keyframe end = Keyframe.ofFloat(1.0f, 0f);
        rise.setInterpolator(new DecelerateInterpolator(1.6f));
        hold.setInterpolator(new DecelerateInterpolator(1.0f));
        drop.setInterpolator(new AccelerateInterpolator(1.8f));
        bounce.setInterpolator(new DecelerateInterpolator(1.4f));
        settle.setInterpolator(new AccelerateInterpolator(1.2f));
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, start, rise, hold, drop, bounce, settle, end);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(o, holder);
        // Kept so clearHints can cancel the endless animation.
        this.animator = animator;
        animator.setDuration(1400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public final int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 36 dp at density 2.625 is
        // 94.5, which becomes 95.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
