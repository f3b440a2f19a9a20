/*
 * Runs one deferred action on a shared WallpaperActivity, chosen by the mode given at
 * construction. Mode 1 lays out the coachmark over highlightView, fades it in, starts two looping
 * animators and schedules hideCoachmarkRunnable on mainHandler; modes 0 and 4 take it down again.
 * Modes 2 and 3 finish a load, either with a rebuilt list or with an error toast. Any other mode
 * asks ActionLimiter for the next page.
 */
package app.wallpaper.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import animated.TargetAnimatorUpdateListener;
import app.countrypicker.ExtrasLogger;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.wallpaper.ActionLimiter;
import app.widget.crash.Analytics;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.WallpaperActivity;

// Deferred actions of the wallpaper screen; mode selects which one runs.
public final class WallpaperTask implements Runnable {
    public final int mode;
    public final WallpaperActivity activity;
    public WallpaperTask(WallpaperActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void run() {
        int i = mode;
        WallpaperActivity activity = this.activity;
        switch (i) {
            case 0:
                // coachmarkView is used here without a null check, so this mode expects it to be
                // bound.
                activity.coachmarkView.setVisibility(8);
                activity.cancelAnimations();
                return;
            case 1:
                Runnable runnable = activity.hideCoachmarkRunnable;
                Handler handler = activity.mainHandler;
                // The whole setup is skipped when either view is missing; then no animator starts
                // and no hide is scheduled.
                if (activity.coachmarkView != null && activity.highlightView != null) {
                    ThemeManager themeManager = ThemeManager.getInstance(activity);
                    FontManager fontManager = FontManager.getInstance(activity);
                    // The arrows and the bubble are placed from the highlight's current height. If
                    // it has not been laid out yet, the height is 0 and the arrows sit at the
                    // bottom edge.
                    int height = activity.highlightView.getHeight();
                    View view = activity.coachmarkArrowLeft;
                    if (view != null && (view.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.coachmarkArrowLeft.getLayoutParams();
                        layoutParams.bottomMargin = height;
                        activity.coachmarkArrowLeft.setLayoutParams(layoutParams);
                    }
                    if (activity.coachmarkArrowRight != null) {
                        int backgroundColor = themeManager.getBackgroundColor();
                        // The right arrow gets a 110dp glow fading from 32% of the background
                        // color at the bottom to fully transparent at the top.
                        int[] iArr = {WallpaperActivity.withAlpha(backgroundColor, 0.32f), WallpaperActivity.withAlpha(backgroundColor, 0.0f)};
                        android.graphics.drawable.GradientDrawable.Orientation orientation = android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP;
                        GradientDrawable gradientDrawable = new GradientDrawable(orientation, iArr);
                        activity.coachmarkArrowRight.setBackground(gradientDrawable);
                        if (activity.coachmarkArrowRight.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.coachmarkArrowRight.getLayoutParams();
                            layoutParams.height = activity.dpToPx(110);
                            layoutParams.bottomMargin = height;
                            activity.coachmarkArrowRight.setLayoutParams(layoutParams);
                        }
                    }
                    View view2 = activity.coachmarkContainer;
                    if (view2 != null && (view2.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.coachmarkContainer.getLayoutParams();
                        // The bubble sits 60dp above the highlight's top; at density 2 with a 96px
                        // highlight, the bottom margin is 120 + 96 = 216px.
                        layoutParams.bottomMargin = activity.dpToPx(60) + height;
                        activity.coachmarkContainer.setLayoutParams(layoutParams);
                    }
                    TextView textView = activity.coachmarkText;
                    if (textView != null) {
                        textView.setTypeface(fontManager.getBoldFont());
                        activity.coachmarkText.setTextColor(themeManager.getTextColor());
                        GradientDrawable gradientDrawable2 = new GradientDrawable();
                        gradientDrawable2.setShape(0);
                        gradientDrawable2.setCornerRadius(activity.dpToPx(14));
                        gradientDrawable2.setColor(themeManager.getBackgroundColor());
                        activity.coachmarkText.setBackground(gradientDrawable2);
                    }
                    ImageView imageView = activity.coachmarkIcon;
                    if (imageView != null) {
                        imageView.setColorFilter(themeManager.getBackgroundColor());
                    }
                    // Alpha is set to 0 before the view becomes visible, so the 220ms fade starts
                    // from transparent with no flash.
                    activity.coachmarkView.setAlpha(0.0f);
                    activity.coachmarkView.setVisibility(0);
                    activity.coachmarkView.animate().alpha(1.0f).setDuration(220L).start();
                    // Tapping the overlay dismisses it through WallpaperClickListener2 mode 4,
                    // with tap as the reason.
                    activity.coachmarkView.setOnClickListener(new WallpaperClickListener2(activity, 4));
                    if (activity.coachmarkArrowRight != null) {
                        // pulseAnimator runs from 0.45 to 1 and back every 1400ms and repeats
                        // without end, so it keeps going until cancelled. Update listener 18
                        // applies each value.
                        activity.pulseAnimator = ValueAnimator.ofFloat(0.45f, 1.0f);
                        activity.pulseAnimator.setDuration(1400L);
                        activity.pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        activity.pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        activity.pulseAnimator.addUpdateListener(new TargetAnimatorUpdateListener(18, activity));
                        activity.pulseAnimator.start();
                    }
                    View view3 = activity.highlightView;
                    if (view3 != null) {
                        // With the pivot at the bottom center, the 3% scale pulse grows up and out
                        // from the highlight's base, at the same 1400ms period as the arrow pulse.
                        view3.setPivotY(view3.getHeight());
                        View view4 = activity.highlightView;
                        view4.setPivotX(view4.getWidth() / 2.0f);
                        PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.03f);
                        PropertyValuesHolder ofFloat2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.03f);
                        activity.glowAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.highlightView, ofFloat, ofFloat2);
                        activity.glowAnimator.setDuration(1400L);
                        activity.glowAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        activity.glowAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        activity.glowAnimator.start();
                    }
                    // Auto-dismiss the coachmark after a few seconds
                    handler.removeCallbacks(runnable);
                    // The removeCallbacks just before keeps one pending hide even if this mode
                    // runs again, so the coachmark goes 5000ms after the latest show.
                    handler.postDelayed(runnable, 5000L);
                    Analytics.logEvent(null, "wallpaper_coachmark_shown");
                    return;
                }
                return;
            case 2:
                // Both outcomes hide the loader and show the grid; only success rebuilds the list.
                activity.hideLoading();
                activity.showGrid();
                activity.rebuildWallpaperList();
                return;
            case 3:
                activity.hideLoading();
                activity.showGrid();
                // On failure, gridItems is left as it was and a short toast (duration 0) appears.
                Toast.makeText(activity, activity.getString(R.string.wallpaper_load_failed), 0).show();
                return;
            case 4:
                activity.dismissCoachmark("auto");
                return;
            default:
                // Request more items unless the custom category is shown
                if (!"custom".equals(activity.selectedCategory)) {
                    ActionLimiter limiter = ActionLimiter.getInstance();
                    // A page is requested only when no request is running and pages remain; for
                    // example, currentPage 3 of totalPages 3 requests nothing.
                    // setLoadingMore(true) comes first so the footer row appears before the
                    // ExtrasLogger task is submitted.
                    if (!limiter.loading && limiter.currentPage < limiter.totalPages) {
                        activity.setLoadingMore(true);
                        limiter.submit(new ExtrasLogger(activity));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
