/*
 * Applies each frame of a ValueAnimator to a target chosen by an integer type. The targets are a
 * trace line's value, an app bar's elevation, a parent invalidation, or a vertical slide on the
 * charging HUD. The constructor takes target before type, and extra carries the second object some
 * branches need. Types 0 and 1 and the default branch read getAnimatedValue as a Float, so their
 * animator must produce float values. Any type other than 0, 1 or 2 reaches the ChargingHudView
 * branch.
 */
package animated;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.charging.hud.ChargingHudView;

import com.google.android.material.appbar.AppBarLayout;

import f.H_2;


import com.google.android.material.shape.MaterialShapeDrawable;

public final class DispatchUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final Object target;
    public final Object extra;

    public DispatchUpdateListener(Object target, int type, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.type;
        Object extraObject = this.extra;
        Object targetObject = this.target;
        switch (i) {
            case 0:
                TraceLinesView traceLinesView = (TraceLinesView) targetObject;
                LineState lineState = (LineState) extraObject;
                // Frames that arrive after the view detaches are dropped without touching the
                // line. While attached, the value always updates, but a redraw happens only when
                // shouldTick allows.
                if (traceLinesView.attached) {
                    lineState.value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    if (traceLinesView.shouldTick()) {
                        traceLinesView.invalidate();
                    }
                }
                break;
            case 1:
                AppBarLayout appBarLayout = (AppBarLayout) targetObject;
                MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) extraObject;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The same elevation goes to the bar's own shape and to a MaterialShapeDrawable
                // status-bar foreground, so both stay in step; other foreground types are left
                // alone.
                shapeDrawable.setElevation(floatValue);
                Drawable drawable = appBarLayout.getStatusBarForeground();
                if (drawable instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) drawable).setElevation(floatValue);
                }
                // The lift listeners are private to AppBarLayout, which notifies them itself.
                break;
            case 2:
                ((View) ((H_2) ((z6.c_2) targetObject).x).g.getParent()).invalidate();
                break;
            default:
                ChargingHudView chargingHudView = (ChargingHudView) targetObject;
                float fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Falls back to the display height before layout. For example, fraction 0.5 with
                // height 0 on a 2400-pixel-tall display moves extra down by 1200 pixels.
                int height = chargingHudView.getHeight();
                if (height <= 0) {
                    height = chargingHudView.getResources().getDisplayMetrics().heightPixels;
                }
                ((View) extraObject).setTranslationY(fraction * ((float) height));
                break;
        }
    }
}
