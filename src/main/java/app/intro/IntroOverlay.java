package app.intro;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import animated.TargetAnimatorUpdateListener;
import zennotec.launcher.opus.R;

/**
 * The first-run intro laid over the activity content: the GL view showing the captured home
 * screen and the app title, whose letter spacing eases in. A tap removes it and runs onDismiss.
 */
public final class IntroOverlay extends FrameLayout {
    /** True while an intro is being captured or shown. */
    public static boolean introShown;

    public final IntroGlView glView;
    public final TextView titleView;
    public Runnable onDismiss;

    public IntroOverlay(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        glView = new IntroGlView(context);
        addView(glView, new LayoutParams(-1, -1));
        titleView = new TextView(context);
        titleView.setText(R.string.app_name);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(2, 32.0f);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(-1, -2, Gravity.CENTER));
        ValueAnimator spacing = ValueAnimator.ofFloat(0.6f, 0.08f);
        spacing.setDuration(1200L);
        spacing.addUpdateListener(new TargetAnimatorUpdateListener(9, this));
        spacing.start();
        setClickable(true);
        setOnClickListener(view -> dismiss());
    }

    /** Removes the overlay and runs onDismiss once. */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        introShown = false;
        Runnable task = onDismiss;
        onDismiss = null;
        if (task != null) {
            task.run();
        }
    }
}
