/*
 * Builds a padded, rounded text banner with the icon-sync message and adds it centred at the
 * bottom of an activity's content view. dismiss takes it off again and then runs the runnable set
 * through setOnDismissedListener. That runnable runs at most once, however often dismiss is
 * called.
 */
package app.zones;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.dispatch.ClickDispatcher;
import zennotec.launcher.opus.R;

/**
 * Hint banner laid over a screen while the Opus icons sync. A tap dismisses it, and the
 * dismissed listener runs once.
 */
public final class ZoneHintView extends TextView {
    public Runnable onDismissed;

    public ZoneHintView(Context context) {
        super(context);
        // Padding, corner radius and the bottom margin in showIn are given in dp and scaled by
        // density, so 18 dp becomes 54 px at density 3.
        float density = context.getResources().getDisplayMetrics().density;
        int padH = Math.round(18 * density);
        int padV = Math.round(10 * density);
        setPadding(padH, padV, padH, padV);
        setText(R.string.icon_sync_syncing);
        setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6202124);
        bg.setCornerRadius(20 * density);
        setBackground(bg);
        setOnClickListener(new ClickDispatcher(7, this));
    }

    public void setOnDismissedListener(Runnable listener) {
        this.onDismissed = listener;
    }

    /** Adds the banner at the bottom of the activity's content. */
    public void showIn(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = Math.round(32 * getResources().getDisplayMetrics().density);
        content.addView(this, lp);
    }

    public void dismiss() {
        // With no ViewGroup parent (before showIn, or after an earlier removal) the removal step
        // is skipped and only the listener step runs.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The field is cleared before the listener runs, so a second dismiss, even one made from
        // inside the listener, finds null and runs nothing.
        Runnable listener = onDismissed;
        onDismissed = null;
        if (listener != null) listener.run();
    }
}
