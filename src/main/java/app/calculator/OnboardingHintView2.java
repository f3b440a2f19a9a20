/*
 * Stacks a full-size spotlight view under a bottom-centred column of two text lines, and starts
 * fully transparent. Something else has to raise its alpha for it to appear. hide() runs at most
 * once, guarded by hiding. It cancels the pending hideRunnable and any running animation, then
 * fades alpha to 0 over 220 ms and runs a TabHintRunnable(this, 0) when the fade ends. Touch downs
 * seen in onInterceptTouchEvent trigger hide() without claiming the gesture. The handler's
 * callbacks are also cleared on detach.
 */
package app.calculator;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import colors.ColorUtils;
import app.theme.FontManager;
import app.theme.ThemeManager;
import zennotec.launcher.opus.ui.onboarding.OnboardingSpotlightView;

// Spotlight overlay with a two-line hint at the bottom; it fades out on the first touch.

public final class OnboardingHintView2 extends FrameLayout {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Bound to the main looper, so hideRunnable runs on the UI thread where the view may be
     * touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TabHintRunnable hideRunnable = new TabHintRunnable(this, 2);
    public final OnboardingSpotlightView spotlightView;
    public final LinearLayout hintContainer;
    public final Rect tmpRect = new Rect();
    public final int[] windowLocation = new int[2];
    /**
     * Set by hide() and not reset in this class, so later touches cannot restart the fade.
     */
    public boolean hiding = false;
    public final float density;

    public OnboardingHintView2(Context context) {
        super(context);
        this.density = getResources().getDisplayMetrics().density;
        ThemeManager themeManager = ThemeManager.getInstance(context);
        FontManager fontManager = FontManager.getInstance(context);
        this.spotlightView = new OnboardingSpotlightView(context, null);
        this.spotlightView.setDimColor(themeManager.getTextColor());
        // Starts with no dimming; only the dim colour is fixed here from the theme text colour.
        this.spotlightView.setDimAlpha(0.0f);
        addView(spotlightView, new FrameLayout.LayoutParams(-1, -1));
        this.hintContainer = new LinearLayout(context);
        hintContainer.setOrientation(LinearLayout.VERTICAL);
        hintContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        int paddingH = Math.round(20.0f * density);
        int paddingV = Math.round(8.0f * density);
        hintContainer.setPadding(paddingH, paddingV, paddingH, paddingV);
        TextView hintTitle = new TextView(context);
        hintTitle.setText(getContext().getString(2131952048));
        hintTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        hintTitle.setTextColor(themeManager.getBodyTextColor());
        hintTitle.setTypeface(fontManager.getSystemRegularFont());
        hintTitle.setGravity(Gravity.CENTER);
        hintContainer.addView(hintTitle);
        TextView hintHint = new TextView(context);
        hintHint.setText(getContext().getString(2131952047));
        hintHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        // Alpha 153 of 255 is 60%, making the second line fainter than the title.
        hintHint.setTextColor(ColorUtils.withAlpha(themeManager.getBackgroundColor(), Math.round(153.0f)));
        hintHint.setTypeface(fontManager.getMediumFont());
        hintHint.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-2, -2);
        subtitleParams.topMargin = Math.round(4.0f * density);
        hintContainer.addView(hintHint, subtitleParams);
        LayoutParams hintLp = new LayoutParams(-2, -2);
        hintLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(hintContainer, hintLp);
        setAlpha(0.0f);
    }

    public final void hide() {
        if (hiding) {
            return;
        }
        hiding = true;
        handler.removeCallbacks(hideRunnable);
        // Cancelling first stops a running animation from competing with the fade-out for the
        // view's alpha.
        animate().cancel();
        animate()
            .alpha(0.0f)
            .setDuration(220L)
            .setInterpolator(new AccelerateInterpolator())
            .withEndAction(new TabHintRunnable(this, 0))
            .start();
    }

    @Override
    public final void onDetachedFromWindow() {
        handler.removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // 0 is ACTION_DOWN, so hide starts on the first finger down. Returning false lets the
        // gesture keep going to the children.
        if (event.getActionMasked() == 0) {
            hide();
        }
        return false;
    }
}
