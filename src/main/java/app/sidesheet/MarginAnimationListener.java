/*
 * Animates a margin from a starting value to zero. On each animator frame it gets the margin from
 * startMargin, the animated fraction and 0 through MotionUtils.lerpInt, and writes it with the
 * behavior's LauncherUtils. It then asks the view for a new layout.
 */
package app.sidesheet;

import app.launcher.util2.LauncherUtils;

import app.ui.animation.MotionUtils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;


public final class MarginAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ViewGroup.MarginLayoutParams params;
    public final View view;
    public final int startMargin;
    public final SideSheetBehavior behavior;

    public MarginAnimationListener(
            SideSheetBehavior behavior,
            ViewGroup.MarginLayoutParams params,
            int startMargin, View view) {
        this.behavior = behavior;
        this.params = params;
        this.startMargin = startMargin;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        LauncherUtils marginUtils = behavior.w;
        float f = animation.getAnimatedFraction();
        int margin = MotionUtils.lerpInt(startMargin, f, 0);
        marginUtils.setMargin(params, margin);
        // Changing fields on the layout params does not re-measure the view by itself, so without
        // this call the new margin would not appear until some other layout pass.
        view.requestLayout();
    }
}
