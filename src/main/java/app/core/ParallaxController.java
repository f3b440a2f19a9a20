package app.core;

import android.view.View;
import android.widget.FrameLayout;

import app.wallpaper.ui.SharedState;

/**
 * Applies a tilt- and zoom-driven parallax transform to a home layer view.
 */
public final class ParallaxController {

    public final View target;
    public final float horizontalFactor;
    public final float verticalFactor;
    public final float slackPx;

    public float tiltX = 0f;
    public float tiltY = 0f;
    public float zoomProgress = 0f;
    public boolean pivotInitialized = false;

    /**
     * Factors are in dp. At density 3 they are 72 px horizontal, 42 px vertical and 6 px slack.
     */
    public ParallaxController(FrameLayout homeLayer) {
        this.target = homeLayer;
        float density = homeLayer.getResources().getDisplayMetrics().density;
        this.horizontalFactor = 24f * density;
        this.verticalFactor = 14f * density;
        this.slackPx = 2f * density;
        // Re-centre the pivot whenever the view lays out.
        homeLayer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updatePivot());
        updatePivot();
    }

    public final void applyTransform() {
        // When the shared state is active, parallax is off and the default transform is used.
        boolean estate = SharedState.getInstance(target.getContext()).active;
        if (estate) {
            target.setTranslationX(0f);
            target.setTranslationY(0f);
            target.setScaleX(1.15f);
            target.setScaleY(1.15f);
            target.setAlpha(1.0f);
            return;
        }
        // The pivot must be centred before scaling, or the zoom would grow from the view's corner.
        if (!pivotInitialized) {
            updatePivot();
        }
        // Scale runs from 1.15 at no zoom down to 1.10 at full zoom.
        float scale = 1.15f - 0.05f * zoomProgress;
        float w = target.getWidth();
        float h = target.getHeight();
        // Translation is limited to the overscan area created by the scale.
        float maxTX = Math.max(0f, w * (scale - 1f) * 0.5f - slackPx);
        float maxTY = Math.max(0f, h * (scale - 1f) * 0.5f - slackPx);
        // The layer moves opposite to horizontal tilt.
        float tx = -tiltX * horizontalFactor;
        tx = Math.min(maxTX, tx);
        tx = Math.max(-maxTX, tx);
        float ty = 0.05f * tiltY * h - verticalFactor * zoomProgress;
        ty = Math.min(maxTY, ty);
        ty = Math.max(-maxTY, ty);
        // At full zoom alpha is 0.55; a tiltY of 1 multiplies it by a further 0.45.
        float alpha = 1.0f - 0.45f * zoomProgress;
        alpha *= 1.0f - 0.55f * tiltY;
        target.setTranslationX(tx);
        target.setTranslationY(ty);
        target.setScaleX(scale);
        target.setScaleY(scale);
        target.setAlpha(alpha);
    }

    /**
     * Centres the pivot on the target once it has a size, applying the
     * transform the first time this succeeds.
     */
    public final void updatePivot() {
        int w = target.getWidth();
        int h = target.getHeight();
        if (w <= 0 || h <= 0) return;
        target.setPivotX(w * 0.5f);
        target.setPivotY(h * 0.5f);
        // The flag is set before applyTransform runs, since applyTransform calls back into this
        // method while it is false.
        boolean mustAnimate = !pivotInitialized;
        pivotInitialized = true;
        if (mustAnimate) applyTransform();
    }
}
