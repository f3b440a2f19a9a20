package app.zones;

import android.view.View;
import android.view.ViewGroup;

import app.search.HubFragment;

import zennotec.launcher.opus.ui.splash.SplashActivity;
import zennotec.launcher.opus.view.LButtonBarView;

/**
 * Shared size task; {@code kind} selects the target: 1 sets the splash progress bar to a fraction
 * of its track at once, 2 collapses the hero ringer button back to the bar size, 6 re-lays the hub
 * buttons when the hub view changes size.
 */
public final class ResizeTask implements Runnable, View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;
    public final float value;

    public ResizeTask(Object target, float value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    public ResizeTask(int kind, Object target) {
        this(target, 0.0f, kind);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                SplashActivity splashActivity = (SplashActivity) this.target;
                View track = splashActivity.dividerTop;
                int width = track.getWidth();
                // The track has no width before its first layout: size the bar once it has one.
                if (width <= 0) {
                    track.addOnLayoutChangeListener(this);
                    return;
                }
                if (splashActivity.animator != null) {
                    splashActivity.animator.cancel();
                }
                ViewGroup.LayoutParams layoutParams = splashActivity.dividerBottom.getLayoutParams();
                layoutParams.width = Math.round(width * this.value);
                splashActivity.dividerBottom.setLayoutParams(layoutParams);
                return;
            }
            case 2: {
                HubFragment hero = (HubFragment) this.target;
                float density = this.value;
                hero.deferredRunnable = null;
                if (hero.hubButton == null || !hero.H()) {
                    return;
                }
                hero.shiftPending = false;
                hero.applyButtonSize(density, true);
                hero.animateOffset(hero.computeButtonWidth(density),
                        Math.round(LButtonBarView.getBarDimension(hero.f0()) * density));
                return;
            }
            default:
                ((HubFragment) this.target).layoutButtons();
                return;
        }
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (this.kind == 1) {
            view.removeOnLayoutChangeListener(this);
            run();
        } else if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            run();
        }
    }
}
