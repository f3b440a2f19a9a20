/*
 * Runs the weather fragment's posted UI jobs, one per mode. The jobs fade the clock in, start the
 * endless glow sweep, collapse the expanded panel, resize touch feedback to the root height and
 * dim the refresh icons; mode 5 and any other value restore the updated labels after an error.
 * Only modes 1 and 4 and the default branch check H() before touching views.
 */
package app.calendar;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.theme.ThemeManager;

// Posted UI tasks of the weather fragment; the mode selects the task.
public final class WeatherViewUpdateTask implements Runnable {
    public final WeatherFragment owner;
    public final int mode;

    public WeatherViewUpdateTask(WeatherFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // There is no guard here, so clockText must exist when this runs.
                owner.clockText.animate().alpha(1f).setDuration(100).start();
                break;
            case 1:
                if (!owner.H() || owner.getView() == null) return;
                owner.fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
                owner.fadeAnimator.setDuration(4000L);
                // The 4 s sweep from 0 to 1 repeats without end and feeds WeatherAnimationListener
                // mode 0; the 500 ms start delay applies only to the first start, not between
                // repeats.
                owner.fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                owner.fadeAnimator.setInterpolator(new LinearInterpolator());
                owner.fadeAnimator.setStartDelay(500);
                owner.fadeAnimator.addUpdateListener(new WeatherAnimationListener(owner, 0));
                owner.fadeAnimator.start();
                break;
            case 2:
                View expanded2 = owner.expandedPanel;
                if (expanded2 != null) expanded2.setVisibility(View.GONE);
                View collapsed = owner.collapsedPanel;
                // Alpha is set back to 1 as the collapsed panel is shown.
                if (collapsed != null) { collapsed.setAlpha(1f); collapsed.setVisibility(View.VISIBLE); }
                break;
            case 3:
                View root2 = owner.getView();
                // Nothing happens until the root is laid out, and only a visible panel gets the
                // new height.
                if (root2 != null && root2.getHeight() > 0) {
                    View expanded = owner.expandedPanel;
                    if (expanded != null && expanded.getVisibility() == View.VISIBLE)
                        owner.expandedTouchFeedback.updateHeight(root2.getHeight());
                    View collapsedFeedback = owner.collapsedPanel;
                    if (collapsedFeedback != null && collapsedFeedback.getVisibility() == View.VISIBLE)
                        owner.collapsedTouchFeedback.updateHeight(root2.getHeight());
                }
                break;
            case 4:
                if (owner.refreshIcon == null || !owner.H()) return;
                int dimColor = ThemeManager.getInstance(owner.f0()).getDimTextColor();
                owner.refreshIcon.setColorFilter(dimColor);
                // Both icons take the dim theme colour and fade to 0.55 over 400 ms at a constant
                // rate.
                owner.refreshIcon.animate().alpha(0.55f).setDuration(400).setInterpolator(new LinearInterpolator()).start();
                ImageView right = owner.rightSideIcon;
                if (right != null) {
                    right.setColorFilter(dimColor);
                    right.animate().alpha(0.55f).setDuration(400).setInterpolator(new LinearInterpolator()).start();
                }
                break;
            default:
                // Posted three seconds after a failed manual refresh, this branch sets the same
                // colour and alphas as a successful refresh and then recomputes the text.
                if (!owner.H() || owner.updatedText == null) return;
                ThemeManager resetTm = ThemeManager.getInstance(owner.f0());
                owner.updatedText.setTextColor(resetTm.getBodyTextColor());
                owner.updatedText.setAlpha(0.35f);
                if (owner.updatedTextSecondary != null) {
                    owner.updatedTextSecondary.setTextColor(resetTm.getBodyTextColor());
                    owner.updatedTextSecondary.setAlpha(0.55f);
                }
                owner.updateLastUpdatedText();
                break;
        }
    }
}
