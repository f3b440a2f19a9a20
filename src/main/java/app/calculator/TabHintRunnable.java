/*
 * Runs one of three actions on an OnboardingHintView2, chosen by mode: 0 removes the view from its
 * parent, 1 moves the hint box above the spotlight rectangle, and any other value calls hide().
 */
package app.calculator;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public final class TabHintRunnable implements Runnable {
    public final int mode;
    public final OnboardingHintView2 hintView;

    public TabHintRunnable(OnboardingHintView2 v, int m) {
        this.mode = m;
        this.hintView = v;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                OnboardingHintView2 onboardingHintView2 = hintView;
                ViewParent p = onboardingHintView2.getParent();
                if (p instanceof ViewGroup) {
                    ((ViewGroup) p).removeView(onboardingHintView2);
                }
                break;
            default:
                hintView.hide();
                break;
            case 1:
                // Keep the hint box above the spotlighted area.
                OnboardingHintView2 o = hintView;
                o.getLocationInWindow(o.windowLocation);
                // tmpRect is in window coordinates, so the hint's own window top is subtracted to
                // get the spotlight's top inside the hint.
                int spotlightTopInView = o.tmpRect.top - o.windowLocation[1];
                int margin = Math.round(16f * o.density);
                FrameLayout.LayoutParams hlp =
                        (FrameLayout.LayoutParams) o.hintContainer.getLayoutParams();
                // The margin is measured from the bottom, so the box ends one margin above the
                // spotlight top and never closer than margin to the bottom. For a 2000 px view, a
                // spotlight top 1200 px into it and density 3 (margin 48): 2000 − 1200 + 48 = 848.
                hlp.bottomMargin = Math.max(margin, o.getHeight() - spotlightTopInView + margin);
                o.hintContainer.setLayoutParams(hlp);
        }
    }
}
